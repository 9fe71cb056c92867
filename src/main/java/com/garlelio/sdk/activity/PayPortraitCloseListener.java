/*
 * On click, finishes the payment screen, tells the game through gameCallbacks that the SDK window
 * closed (passing true), and shows the game bar again.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

final class PayPortraitCloseListener implements View.OnClickListener {
	
	final PayPortraitActivity activity;
	
	PayPortraitCloseListener(PayPortraitActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
		TorveRiaSDK.gameCallbacks.onCloseSdkWindow(true);
		TorveRiaSDK.getInstance().getGameBarManager().show();
	}
	
}
