/*
 * Turns the outcome of an account-binding request on CGAccountManageActivity into on-screen
 * feedback on the handler's thread. A msg.what of 0 means success, and arg1 then picks which
 * dialog to show. A what of 1 shows an already-bound toast. Any other what toasts arg1. Each
 * dialog button gets a listener built from this handler, and those listeners reach the activity
 * through the activity field.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.widget.AlertDialog;

final class AccountManageHandler extends Handler {

	AccountManageHandler(CGAccountManageActivity activity) {
		this.activity = activity;
	}

	final CGAccountManageActivity activity;

	public void handleMessage(Message msg) {
		// The progress dialog is dismissed before the switch, so every outcome clears it,
		// including unknown ones.
		activity.dismissMPdDialog();
		switch (msg.what) {
		case 0:
			// arg1 1 shows a two-button dialog that quotes the current user name between 【 and 】,
			// taken from the SDK's user manager.
			if (msg.arg1 == 1) {
				// Skipped when the activity is already finishing, because a dialog cannot be
				// attached to a window that is going away.
				if (!activity.isFinishing()) {
					new AlertDialog(activity)
							.builder()
							.setTitle(activity.getString(ResourceUtil.getStringId(activity, "details_bind_account_success")))
							.setMsg(activity.getString(ResourceUtil.getStringId(activity, "details_bind_account_success_1")) + "【"
									+ TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserName() + "】"
									+ activity.getString(ResourceUtil.getStringId(activity, "details_bind_account_success_2")))
							.setPositiveButton(activity.getString(ResourceUtil.getStringId(activity, "alert_button_yes")), new BindEmailClickListener(this))
							.setNegativeButton(activity.getString(ResourceUtil.getStringId(activity, "alert_button_no")), new BindEmailDeclineListener(this))
							.show();
				}
			} else if (msg.arg1 == 0) {
				if (!activity.isFinishing()) {
					new AlertDialog(activity)
							.builder()
							.setTitle(activity.getString(ResourceUtil.getStringId(activity, "hint_bind_account_success")))
							.setMsg(activity.getString(ResourceUtil.getStringId(activity, "details_bind_account_success")))
							.setNegativeButton(activity.getString(ResourceUtil.getStringId(activity, "alert_button_confirm")), new BackToAccountManageListener(this))
							.show();
				}
			} else {
				// Any arg1 other than 0 or 1 lands here. It shows the email-bound confirmation,
				// using the same string for the title and the message.
				new AlertDialog(activity)
						.builder()
						.setTitle(activity.getString(ResourceUtil.getStringId(activity, "hint_bind_email_success")))
						.setMsg(activity.getString(ResourceUtil.getStringId(activity, "hint_bind_email_success")))
						.setNegativeButton(activity.getString(ResourceUtil.getStringId(activity, "alert_button_confirm")), new ReturnToAccountManageListener(this))
						.show();
			}
			break;
		case 1:
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_108_account_already_is_bound"), Toast.LENGTH_SHORT).show();
			break;
		default:
			// This Toast.makeText overload treats arg1 as a string resource id, so the sender must
			// put a valid id in arg1 or the call throws Resources.NotFoundException.
			Toast.makeText(activity, msg.arg1, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
