/*
 * Back button handler for account management: it finishes CGAccountManageActivity and then shows
 * the SDK game bar again.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

final class AccountManageBackListener implements View.OnClickListener {
	
	final CGAccountManageActivity activity;
	
	AccountManageBackListener(CGAccountManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
		TorveRiaSDK.getInstance().getGameBarManager().show();
	}
	
}
