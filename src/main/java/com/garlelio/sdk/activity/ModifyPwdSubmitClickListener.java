/*
 * Submit handler for the password-change form. It checks the old and new password fields in a
 * fixed order and shows a toast only for the first check that fails. Only when every check passes
 * does it show the progress dialog and ask the SDK's user manager to change the password, using
 * hashed values.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.StringUtil;

final class ModifyPwdSubmitClickListener implements View.OnClickListener {

    final CGModifyPwdActivity activity;

    ModifyPwdSubmitClickListener(CGModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The user ID is saved on the activity before validation, so the request below reads it
        // from there.
        activity.userId = TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId();
        String oldPwdStr = activity.oldPwdEdit.getText().toString().trim();
        String pwd1Str = activity.pwd1Edit.getText().toString().trim();
        String pwd2Str = activity.pwd2Edit.getText().toString().trim();
        // Order matters here: a mismatch is reported before the network state or the old password,
        // so two empty new fields pass this check and fail later at the empty-field check.
        if (!pwd1Str.equals(pwd2Str)) {
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_006_two_password_unlike"),
                    Toast.LENGTH_SHORT).show();
        } else if (!NetWorkUtil.isNetworkConnect(activity)) {
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_net_not_connected"),
                    Toast.LENGTH_SHORT).show();
        } else if (oldPwdStr.equals("")) {
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_003_password_empty"),
                    Toast.LENGTH_SHORT).show();
        } else if (oldPwdStr.length() < 6 || oldPwdStr.length() > 16) {
            // This is reached when the trimmed old password is under 6 or over 16 characters; the
            // new password gets the same 6 to 16 rule below.
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_005_password_length"),
                    Toast.LENGTH_SHORT).show();
        } else if (pwd1Str.equals("")) {
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_003_password_empty"),
                    Toast.LENGTH_SHORT).show();
        } else if (pwd1Str.length() < 6 || pwd1Str.length() > 16) {
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_005_password_length"),
                    Toast.LENGTH_SHORT).show();
        } else {
            activity.showMPdDialog();
            // Both passwords are lower-cased before SHA hashing, so letter case in either field
            // does not change what is submitted.
            TorveRiaSDK
                    .getInstance()
                    .getUserManager()
                    .modifyPwd(CryptogramUtil.encryptSHA(StringUtil.toLowerCase(oldPwdStr)),
                            CryptogramUtil.encryptSHA(StringUtil.toLowerCase(pwd1Str)), activity.userId);
        }
    }
}
