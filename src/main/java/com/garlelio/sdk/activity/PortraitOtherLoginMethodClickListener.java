/*
 * Handles a tap on one entry in the portrait screen's list of further login methods. Facebook and
 * Google go to the screen's own sign-in once the network check passes. Every other method opens
 * its configured URL in CGIntentWebActivity and returns a result under request code 100.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garlelio.sdk.bean.InitConfigBean;
import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.List;

/**
 * 整合登录方式监听器
 */
final class PortraitOtherLoginMethodClickListener implements View.OnClickListener {

    final CGLoginPortraitActivity activity;
    /**
     * Entries are cast to InitConfigBean.LoginMethod when read. position is fixed when the
     * listener is built and must stay in range for the list.
     */
    private final List loginMethods;
    private final int position;

    PortraitOtherLoginMethodClickListener(CGLoginPortraitActivity activity, List loginMethods, int position) {
        this.activity = activity;
        this.loginMethods = loginMethods;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (((InitConfigBean.LoginMethod) loginMethods.get(position)).getLoginMethod().equals("facebook")) {

            if (!NetWorkUtil.isNetworkConnect(activity)) {
                // A tap made while offline ends with only a net_error toast.
                Toast.makeText(activity, ResourceUtil.getStringId(activity, "net_error"), Toast.LENGTH_SHORT).show();
            } else {
                activity.facebookLogin();
            }
        } else if (((InitConfigBean.LoginMethod) loginMethods.get(position)).getLoginMethod().equals("google")) {
            if (!NetWorkUtil.isNetworkConnect(activity)) {
                Toast.makeText(activity, ResourceUtil.getStringId(activity, "net_error"), Toast.LENGTH_SHORT).show();
            } else {
                activity.googlePlayLogin();
            }
        } else {
            // The web screen receives the login URL, the callback URL and the rotate value, with
            // rotate stored under the key "landscape".
            String intentUrl = ((InitConfigBean.LoginMethod) loginMethods.get(position)).getLoginUrl();
            String callbackUrl = ((InitConfigBean.LoginMethod) loginMethods.get(position)).getCallBackUrl();
            int rotate = ((InitConfigBean.LoginMethod) loginMethods.get(position)).getRotate();
            Intent intent = new Intent(activity, CGIntentWebActivity.class);
            intent.putExtra("intentUrl", intentUrl);
            intent.putExtra("callBackUrl", callbackUrl);
            intent.putExtra("landscape", rotate);
            // The result is delivered to the screen's onActivityResult with request code 100.
            activity.startActivityForResult(intent, 100);
        }
    }
}
