/*
 * Stand-in for the Facebook SDK 4.x com.facebook.share.widget.AppInviteDialog. There is no
 * Facebook screen here: an invite with an app link is sent at once for the account signed in on
 * the stand-in (FacebookSdk.standInAccount) and cancelled without one. The outcome reaches the
 * activity's onActivityResult on the main looper, and from there the callback registered in its
 * CallbackManager.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {

    private static final String EXTRA_ERROR = "com.facebook.standin.error";

    public static final class Result {
        private final Bundle data;

        public Result(Bundle data) {
            this.data = data;
        }

        public Bundle getData() {
            return data;
        }
    }

    private final Activity activity;

    public AppInviteDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.APP_INVITE_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        if (callback == null) {
                            return true;
                        }
                        if (resultCode == Activity.RESULT_OK) {
                            callback.onSuccess(new Result(data == null ? new Bundle() : data.getExtras()));
                        } else if (data != null && data.getStringExtra(EXTRA_ERROR) != null) {
                            callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
                        } else {
                            callback.onCancel();
                        }
                        return true;
                    }
                });
    }

    /** The invite dialog is always available; who is signed in decides the outcome. */
    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        new AppInviteDialog(activity).show(content);
    }

    public void show(AppInviteContent content) {
        FacebookSdk.Account account = FacebookSdk.getStandInAccount();
        Intent data = new Intent();
        int resultCode = Activity.RESULT_CANCELED;
        if (content == null || content.getApplinkUrl() == null) {
            data.putExtra(EXTRA_ERROR, "an app invite needs an app link");
        } else if (account != null) {
            data.putExtra("didComplete", true);
            resultCode = Activity.RESULT_OK;
        }
        CallbackManagerImpl.deliverResult(activity, CallbackManagerImpl.APP_INVITE_REQUEST_CODE, resultCode, data);
    }
}
