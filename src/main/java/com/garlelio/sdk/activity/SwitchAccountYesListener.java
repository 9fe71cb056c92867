/*
 * Confirm button of the switch-account dialog: notifies the game via onSwitchAccount, then
 * finishes the account management screen.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

final class SwitchAccountYesListener implements View.OnClickListener {
	
	final SwitchAccountConfirmListener owner;
	
	SwitchAccountYesListener(SwitchAccountConfirmListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		// No null check here; this relies on the check made before the dialog was shown.
		TorveRiaSDK.gameCallbacks.onSwitchAccount();
		owner.activity.finish();
	}
	
}
