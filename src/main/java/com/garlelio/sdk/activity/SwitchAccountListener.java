/*
 * Switches accounts at once, without confirmation: if gameCallbacks is set it calls
 * onSwitchAccount and finishes the account management screen; otherwise nothing happens.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

final class SwitchAccountListener implements View.OnClickListener {
	
	final CGAccountManageActivity activity;
	
	SwitchAccountListener(CGAccountManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
			if (TorveRiaSDK.gameCallbacks != null) {
				TorveRiaSDK.gameCallbacks.onSwitchAccount();
				activity.finish();
			}
	}
	
}
