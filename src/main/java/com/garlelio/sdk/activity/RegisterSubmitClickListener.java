/*
 * Validates the quick-registration form and, when every check passes, submits the account with a
 * hashed password through the user manager. The checks run in a fixed order and only the first
 * failing one shows its toast, so nothing is sent while any field is invalid. The progress dialog
 * is shown just before the register call.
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
 * 快速注册按钮监听器
 * @ClassName: RegisterSubmitClickListener 
 */
final class RegisterSubmitClickListener implements View.OnClickListener {
	final CGRegisterActivity activity;
	
	RegisterSubmitClickListener(CGRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// All three fields are trimmed, so surrounding spaces never count toward the lengths or
		// the comparison.
		String account = activity.usernameEdit.getText().toString().trim();
		String password = activity.passwordEdit.getText().toString().trim();
		String repeatPwd = activity.passwordAgainEdit.getText().toString().trim();
		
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
			//快速注册
			int complexity;
			// complexity is 1 when the account matches the email format, otherwise 0.
			complexity = StringUtil.emailFormat(account)==true? 1 : 0;
			
			activity.showMPdDialog();
		  	
		  	// The password is lowercased before SHA hashing, so "Secret1" and "secret1" produce
		  	// the same hash.
		  	TorveRiaSDK.getInstance().getUserManager().register(0, account, CryptogramUtil.encryptSHA(StringUtil.toLowerCase(password)), complexity, "", "", null);
		}
	}
}
