/*
 * Validates the portrait account form. When every field passes and the network is up, it hands the
 * typed name and password to LoginProgressActivity and closes this screen. Checks stop at the
 * first failure, so each tap shows at most one toast.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.StringUtil;

final class PortraitLoginSubmitClickListener implements View.OnClickListener {

    final CGLoginPortraitActivity activity;

    PortraitLoginSubmitClickListener(CGLoginPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String strLoginUserName = activity.vLoginUserNameEt.getText().toString().trim();
        // The trimmed password is written to the shared mPassword field before any check runs, so
        // even a rejected attempt replaces it.
        activity.mPassword = activity.vLoginPasswordEt.getText().toString().trim();

        if (strLoginUserName.equals("")) {
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "ui_bind_account_input_account"),
                    Toast.LENGTH_SHORT).show();
        } else if (strLoginUserName.length() > 16 || strLoginUserName.length() < 6) {
            // Lengths count trimmed characters and must be 6 to 16 inclusive. For example, "abc12"
            // (5 characters) fails here, while "abc123" passes.
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_004_account_length"),
                    Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.accountFormat(strLoginUserName)) {
            // A bad account format shows the same message as a bad length.
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_004_account_length"),
                    Toast.LENGTH_SHORT).show();
        } else if (activity.mPassword.equals("")) {
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_003_password_empty"),
                    Toast.LENGTH_SHORT).show();
        } else if (activity.mPassword.length() < 6 || activity.mPassword.length() > 16) {
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_005_password_length"),
                    Toast.LENGTH_SHORT).show();
        } else {
            // The network is checked only after every field is valid.
            if (NetWorkUtil.isNetworkConnect(activity)) {
                int accountType = 0; // 普通用户
                if (StringUtil.emailFormat(strLoginUserName)) {
                    accountType = 1; // 邮箱用户
                }
                Intent intent = new Intent(activity, LoginProgressActivity.class);
                intent.putExtra("userType", 1);
                intent.putExtra("accountType", accountType);// 2:facebook账号
                // The password is sent in its typed form, because this listener does no hashing.
                intent.putExtra("password", activity.mPassword);
                intent.putExtra("userName", strLoginUserName);
                intent.putExtra("nickName", "");
                intent.putExtra("email", "");
                intent.putExtra("isAutoLogin", "false");
                activity.startActivity(intent);
                activity.finish();
            } else {
                Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_net_not_connected"),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
