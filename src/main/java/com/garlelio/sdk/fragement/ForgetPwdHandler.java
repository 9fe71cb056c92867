/*
 * Turns the forgot-password result messages into feedback on the fragment's activity. The progress
 * dialog is always dismissed first, whatever the message. Then what 0 shows a confirmation dialog,
 * what 1 shows a toast chosen from the server code, and any other what shows a toast of the string
 * id held in arg1.
 */
package com.garlelio.sdk.fragement;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.activity.CGForgetFragmentActivity;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.widget.AlertDialog;

/**
 * 忘记密码的结果：0 邮件已寄出（obj 为信箱），1 失败（arg1 为服务器 code），2 网络失败（arg1 为提示文字id）
 */
final class ForgetPwdHandler extends Handler {

	final CGForgetPwdragement fragment;

	ForgetPwdHandler(CGForgetPwdragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		CGForgetFragmentActivity activity = fragment.activity;
		activity.dismissMPdDialog();
		switch (msg.what) {
		case 0:
			// The dialog is skipped while the activity is finishing, but the progress dialog has
			// still been dismissed above.
			if (!activity.isFinishing()) {
				String email = (String) msg.obj;
				new AlertDialog(activity).builder()
						.setTitle(activity.getString(ResourceUtil.getStringId(activity, "hint_hint")))
						.setMsg(activity.getString(ResourceUtil.getStringId(activity, "details_already_send_email_1"))
								+ (email.equals("") ? "" : "\u3010" + email + "\u3011")
								+ activity.getString(ResourceUtil.getStringId(activity, "details_already_send_email_2")))
						.setPositiveButton(activity.getString(ResourceUtil.getStringId(activity, "alert_button_confirm")), null)
						.show();
			}
			break;
		case 1:
			// 已知的服务器 code 显示 network_code_<code>，其余显示寄送失败
			int text = ResourceUtil.getStringId(activity, "network_code_" + msg.arg1);
			// An id of 0 is treated as no such string, e.g. a code with no network_code_<code>
			// resource falls back to the send-fail text.
			Toast.makeText(activity, text != 0 ? text : ResourceUtil.getStringId(activity, "hint_send_to_email_fail"),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			// arg1 is used directly as a string resource id, so senders must put an id there and
			// not text.
			Toast.makeText(activity, msg.arg1, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
