/*
 * Handles declining the email-binding prompt by opening the account management screen, then
 * finishing the current activity so it leaves the back stack.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

final class BindEmailDeclineListener implements View.OnClickListener {
	final AccountManageHandler host;

	BindEmailDeclineListener(AccountManageHandler parent) {
		host = parent;
	}

	@Override
	public final void onClick(View v) {
		// 跳转到账号管理界面
		host.activity.startActivity(new Intent(host.activity, CGAccountManageActivity.class));
		host.activity.finish();
	}
}
