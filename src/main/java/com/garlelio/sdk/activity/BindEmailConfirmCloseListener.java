/*
 * Ends the email bind screen without reopening account management and shows the SDK game bar,
 * which hands control back to the game.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

/**
 * 绑定邮箱（输入邮箱）界面的关闭按钮：回到游戏
 */
final class BindEmailConfirmCloseListener implements View.OnClickListener {

	final CGBindEmailConfirmActivity activity;

	BindEmailConfirmCloseListener(CGBindEmailConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
		TorveRiaSDK.getInstance().getGameBarManager().show();
	}
}
