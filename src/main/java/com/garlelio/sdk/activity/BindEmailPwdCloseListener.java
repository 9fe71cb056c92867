/*
 * Close button on the password check screen: it finishes the screen and shows the SDK game bar,
 * skipping account management entirely.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

/**
 * 绑定邮箱（验证密码）界面的关闭按钮：回到游戏
 */
final class BindEmailPwdCloseListener implements View.OnClickListener {

	final CGBindEmailPwdActivity activity;

	BindEmailPwdCloseListener(CGBindEmailPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
		TorveRiaSDK.getInstance().getGameBarManager().show();
	}
}
