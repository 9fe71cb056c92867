/*
 * Starts CGAccountManageActivity and then finishes the current email bind screen, so pressing back
 * afterwards does not return to it.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

/**
 * 绑定邮箱（输入邮箱）界面的返回按钮，以及绑定成功对话框的确认按钮：回到账号管理
 */
final class BindEmailConfirmBackListener implements View.OnClickListener {

	final CGBindEmailConfirmActivity activity;

	BindEmailConfirmBackListener(CGBindEmailConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, CGAccountManageActivity.class));
		activity.finish();
	}
}
