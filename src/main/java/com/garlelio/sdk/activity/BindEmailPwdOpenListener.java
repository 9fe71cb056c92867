/*
 * Opens CGBindEmailPwdActivity from the account management screen and finishes that screen, so it
 * is not left on the back stack.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

final class BindEmailPwdOpenListener implements View.OnClickListener {
	
	final CGAccountManageActivity activity;
	
	BindEmailPwdOpenListener(CGAccountManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// 绑定邮箱
		activity.startActivity(new Intent(activity,
				CGBindEmailPwdActivity.class));
		activity.finish();
	}
}
