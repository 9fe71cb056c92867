/*
 * Turns email bind results into UI on the activity. The progress dialog is dismissed first for
 * every message; then msg.what picks a success dialog, a failure toast, or a toast whose text
 * comes from arg1.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.widget.AlertDialog;

/**
 * 绑定邮箱结果：0 成功（对话框确认后回到账号管理），1 失败，2 网络失败（arg1 为提示文字id）
 */
final class BindEmailConfirmHandler extends Handler {

	final CGBindEmailConfirmActivity activity;

	BindEmailConfirmHandler(CGBindEmailConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.dismissMPdDialog();
		switch (msg.what) {
		case 0:
			// The success dialog is skipped when the activity is already finishing, so no dialog
			// is attached to a closing window.
			if (!activity.isFinishing()) {
				new AlertDialog(activity)
						.builder()
						.setTitle(activity.getString(ResourceUtil.getStringId(activity, "hint_bind_email_success")))
						.setMsg(activity.getString(ResourceUtil.getStringId(activity, "hint_bind_email_success")))
						.setNegativeButton(activity.getString(ResourceUtil.getStringId(activity, "alert_button_confirm")),
								new BindEmailConfirmBackListener(activity))
						.show();
			}
			break;
		case 1:
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "hint_bind_email_fail"),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			// Every what other than 0 and 1 ends here. arg1 must be a string resource id, because
			// Toast.makeText reads it as one.
			Toast.makeText(activity, msg.arg1, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
