/*
 * Validates CGLoginActivity's account login form and hands the credentials to
 * LoginProgressActivity, then finishes the login screen. Checks run in a fixed order and stop at
 * the first failure with a toast: empty account, account length, account format, empty password,
 * password length, and finally the network. Both fields are trimmed first, and the trimmed
 * password is stored in activity.mPassword before any check runs.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.StringUtil;

final class LoginSubmitClickListener implements View.OnClickListener {

	LoginSubmitClickListener(CGLoginActivity activity) {
		this.activity = activity;
	}

	final CGLoginActivity activity;

	public void onClick(View v) {
		int accountType;
		String account = activity.vLoginUserNameEt.getText().toString().trim();
		activity.mPassword = activity.vLoginPasswordEt.getText().toString().trim();
		if (account.equals("")) {
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "ui_bind_account_input_account"), Toast.LENGTH_SHORT).show();
			return;
		}
		// Lengths from 6 to 16 inclusive pass, so 5 or 17 characters fail. The length check and
		// the format check below share one message.
		if (account.length() > 16 || account.length() < 6) {
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_004_account_length"), Toast.LENGTH_SHORT).show();
			return;
		}
		if (!StringUtil.accountFormat(account)) {
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_004_account_length"), Toast.LENGTH_SHORT).show();
			return;
		}
		if (activity.mPassword.equals("")) {
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_003_password_empty"), Toast.LENGTH_SHORT).show();
			return;
		}
		// The password uses the same 6 to 16 inclusive range as the account.
		if (activity.mPassword.length() < 6 || activity.mPassword.length() > 16) {
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_005_password_length"), Toast.LENGTH_SHORT).show();
			return;
		}
		if (!NetWorkUtil.isNetworkConnect(activity)) {
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_net_not_connected"), Toast.LENGTH_SHORT).show();
		} else {
			// An account that passes StringUtil.emailFormat is sent with accountType 1, otherwise
			// 0. The Facebook path sends 2.
			if (StringUtil.emailFormat(account)) {
				accountType = 1;
			} else {
				accountType = 0;
			}
			Intent intent = new Intent(activity, LoginProgressActivity.class);
			intent.putExtra("userType", 1);
			intent.putExtra("accountType", accountType);
			intent.putExtra("password", activity.mPassword);
			intent.putExtra("userName", account);
			// Nick name and email are left empty for an account login; the Facebook path fills
			// them from the profile.
			intent.putExtra("nickName", "");
			intent.putExtra("email", "");
			// isAutoLogin is passed as the string "false", not a boolean, the same as on the
			// Facebook path.
			intent.putExtra("isAutoLogin", "false");
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
