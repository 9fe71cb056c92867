/*
 * Validates the guest upgrade form on each tap. When every check passes, it asks the user manager
 * to bind a new account to the current user id. The checks run in a fixed order and only the first
 * failure shows a toast, so one tap gives at most one message.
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
 * 游客升级为正式账号（绑定账号）按钮监听器，结果由 CGAccountManageActivity.onFinished(4) 处理
 */
final class BindAccountClickListener implements View.OnClickListener {

	final CGAccountManageActivity activity;

	BindAccountClickListener(CGAccountManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// All three inputs are trimmed, so a field holding only spaces counts as empty, and
		// surrounding spaces never reach the length checks.
		String account = activity.nameEdit.getText().toString().trim();
		String password = activity.passwordEdit.getText().toString().trim();
		String repeatPwd = activity.confirmPasswordEdit.getText().toString().trim();

		if (account.equals("")) { //账号为空
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "ui_bind_account_input_account"), Toast.LENGTH_SHORT).show();
		} else if (account.length() > 16 || account.length() < 6) { //账号不在6-16位之间
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_004_account_length"), Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.accountFormat(account)) { //账号格式错误
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_004_account_length"), Toast.LENGTH_SHORT).show();
		} else if (password.equals("")) { //密码为空
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_003_password_empty"), Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6 || password.length() > 16) { //密码不在6-16位之间
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_005_password_length"), Toast.LENGTH_SHORT).show();
		} else if (repeatPwd.equals("")) { //重复密码为空
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_003_password_empty"), Toast.LENGTH_SHORT).show();
		} else if (repeatPwd.length() < 6) { //重复密码长度小于6位
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_005_password_length"), Toast.LENGTH_SHORT).show();
		} else if (!password.equals(repeatPwd)) { //两次输入的密码不一致
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_006_two_password_unlike"), Toast.LENGTH_SHORT).show();
		} else if (!NetWorkUtil.isNetworkConnect(activity)) { //没有可用的网络
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_net_not_connected"), Toast.LENGTH_SHORT).show();
		} else {
			// 绑定成功后若账号是邮箱，BindEmailClickListener 用此密码绑定邮箱
			activity.passWord = password;
			activity.showMPdDialog();
			// The password is lowercased before SHA hashing, so "Abc123" and "abc123" give the
			// same hash. The last argument is always an empty string.
			TorveRiaSDK.getInstance().getUserManager().bindAccount(activity.userInfo.getUserId(), account,
					CryptogramUtil.encryptSHA(StringUtil.toLowerCase(password)), "");
		}
	}
}
