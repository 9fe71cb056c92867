/*
 * Reports the password-change result on the password screen after dismissing the progress dialog,
 * which happens for every outcome. The message's what field picks the feedback: 0 shows a success
 * dialog whose button leads back to account management, 1 shows a wrong-password toast, and any
 * other value shows a toast whose string resource ID comes from arg1.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.widget.AlertDialog;

final class ModifyPwdResultHandler extends Handler {

    final CGModifyPwdActivity activity;

    ModifyPwdResultHandler(CGModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.dismissMPdDialog();
        switch (msg.what) {

            case 0:
                // The dialog is skipped if the activity is already finishing, because showing a
                // dialog on a closing window can throw.
                if (!activity.isFinishing()) {
                    new AlertDialog(activity)
                            .builder()
                            .setTitle(
                                    activity.getString(ResourceUtil.getStringId(
                                            activity, "hint_bind_account_success")))
                            .setMsg(
                                    activity.getString(ResourceUtil.getStringId(
                                            activity, "hint_change_password_success")))
                            .setNegativeButton(
                                    activity.getString(ResourceUtil.getStringId(
                                            activity, "alert_button_confirm")),
                                    new ModifyPwdDialogConfirmListener(this)).show();
                }
                break;
            case 1:
                Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_107_password_error"),
                        Toast.LENGTH_SHORT).show();
                break;

            default:
                // arg1 is passed to makeText as a resource ID, so the sender must put a string
                // resource ID there and not a plain number.
                Toast.makeText(activity, msg.arg1, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
