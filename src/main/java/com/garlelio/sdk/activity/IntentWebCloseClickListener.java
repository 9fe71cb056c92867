/*
 * Close button of CGIntentWebActivity. It finishes the web screen and then shows the SDK's game
 * bar again through the SDK singleton.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

final class IntentWebCloseClickListener implements View.OnClickListener {
	IntentWebCloseClickListener(CGIntentWebActivity activity) {
		this.activity = activity;
	}

	final CGIntentWebActivity activity;

	public void onClick(View v) {
		activity.finish();
		TorveRiaSDK.getInstance().getGameBarManager().show();
	}
}
