/*
 * Receives login results as messages and turns them into UI. The progress dialog is closed first
 * for every message, and then what selects success, failure or a custom message.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.ResourceUtil;

final class PortraitLoginResultHandler extends Handler {

    final CGLoginPortraitActivity activity;

    PortraitLoginResultHandler(CGLoginPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.dismissMPdDialog();
        switch (msg.what) {

            case 0:
                // On success the steps run in this order: show the success view, close this
                // screen, report the user to the game through onLogin, show a toast, then show the
                // game bar again.
                TorveRiaSDK.getInstance().getLoginSuccessView().show();
                activity.finish();
                // 登陆成功回调
                TorveRiaSDK.gameCallbacks.onLogin(TorveRiaSDK.getInstance().getUserManager().getUserInfo());
                Toast.makeText(activity, ResourceUtil.getStringId(activity, "hint_login_success"),
                        Toast.LENGTH_SHORT).show();
                TorveRiaSDK.getInstance().getGameBarManager().show();
                break;
            case 1:
                Toast.makeText(activity, ResourceUtil.getStringId(activity, "hint_login_fail"),
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                // For any other what value, arg1 is passed as a string resource ID, so the sender
                // must put one there.
                Toast.makeText(activity, msg.arg1, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
