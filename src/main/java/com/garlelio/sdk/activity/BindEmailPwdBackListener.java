/*
 * Back button on the password check screen: it starts CGAccountManageActivity, then finishes this
 * screen so it is not left on the back stack.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

/**
 * 绑定邮箱（验证密码）界面的返回按钮：回到账号管理
 */
final class BindEmailPwdBackListener implements View.OnClickListener {

	final CGBindEmailPwdActivity activity;

	BindEmailPwdBackListener(CGBindEmailPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, CGAccountManageActivity.class));
		activity.finish();
	}
}
