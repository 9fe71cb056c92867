/*
 * Closes the portrait official-payment screen and then shows the game bar again.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

/**
 * 关闭OfficialPayActivity的监听器
 * @ClassName:  OfficialPayCloseClickListener   
 */
final class OfficialPayCloseClickListener implements View.OnClickListener {
	//本类宿主activity引用
	final OfficialPayPortraitActivity activity;

	OfficialPayCloseClickListener(OfficialPayPortraitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
	  	// The same close-then-show order is used by the card payment close listener.
	  	activity.finish();
	  	TorveRiaSDK.getInstance().getGameBarManager().show();
	}
}
