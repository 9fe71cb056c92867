/*
 * Closes the portrait card payment screen and then shows the game bar again.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

final class CardPayPortraitCloseListener implements View.OnClickListener {
	// 本类引用的activity
	final CardPayPortraitActivity activity;

	CardPayPortraitCloseListener(CardPayPortraitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
		TorveRiaSDK.getInstance().getGameBarManager().show();
	}
}
