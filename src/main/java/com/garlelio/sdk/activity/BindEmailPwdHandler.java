/*
 * Reports a failed password check. The progress dialog is dismissed for every message; what 1
 * shows a fixed toast, and every other what, 0 included, toasts the string resource id held in
 * arg1.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.util.ResourceUtil;

/**
 * 绑定邮箱第一步（验证密码）的结果：1 密码错误，2 网络失败（arg1 为提示文字id）
 */
final class BindEmailPwdHandler extends Handler {

	final CGBindEmailPwdActivity activity;

	BindEmailPwdHandler(CGBindEmailPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.dismissMPdDialog();
		switch (msg.what) {
		case 1:
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "network_code_107"),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(activity, msg.arg1, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
