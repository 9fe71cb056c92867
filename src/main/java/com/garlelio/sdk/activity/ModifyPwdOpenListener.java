/*
 * Opens CGModifyPwdActivity from the account management screen and then finishes that screen, so
 * it is not left behind.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

final class ModifyPwdOpenListener implements View.OnClickListener {
	
	final CGAccountManageActivity activity;
	
	ModifyPwdOpenListener(CGAccountManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// 修改密码
		activity.startActivity(new Intent(activity, CGModifyPwdActivity.class));
		activity.finish();
	}
}
