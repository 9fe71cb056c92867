/*
 * Finishes the ad screen on click, then calls exit on the static gameCallbacks, which must already
 * be set.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

final class AdExitListener implements View.OnClickListener {
	
	final CGAdActivity activity;
	
	AdExitListener(CGAdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
		TorveRiaSDK.gameCallbacks.exit();
	}
}
