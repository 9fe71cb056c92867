/*
 * Checks the entered password locally, then sends its hash with the current user's id to the user
 * manager for verification. Only the first failing check shows a toast.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.StringUtil;

/**
 * 绑定邮箱第一步：验证当前密码，结果由 CGBindEmailPwdActivity.onFinished 处理
 */
final class BindEmailPwdSubmitListener implements View.OnClickListener {

	final CGBindEmailPwdActivity activity;

	BindEmailPwdSubmitListener(CGBindEmailPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The input is trimmed, so spaces alone count as empty, and the inclusive 6 to 16 length
		// range applies to the trimmed text: 5 characters fail and 16 pass.
		String password = activity.passwordEdit.getText().toString().trim();
		if (password.equals("")) {
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_003_password_empty"),
					Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6 || password.length() > 16) {
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_005_password_length"),
					Toast.LENGTH_SHORT).show();
		} else if (!NetWorkUtil.isNetworkConnect(activity)) {
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_net_not_connected"),
					Toast.LENGTH_SHORT).show();
		} else {
			activity.showMPdDialog();
			// The user id is read from the user manager's current user info at tap time, not from
			// the activity.
			int userId = TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId();
			// The hashing matches account binding, lowercase then SHA, so the check ignores letter
			// case.
			TorveRiaSDK.getInstance().getUserManager()
					.vertifyPwd(userId, CryptogramUtil.encryptSHA(StringUtil.toLowerCase(password)));
		}
	}
}
