/*
 * Stand-in for the Facebook SDK 4.x com.facebook.share.internal.LikeDialog. There is no Facebook
 * screen here: the like is done at once for the account signed in on the stand-in
 * (FacebookSdk.standInAccount) and cancelled without one; the outcome reaches the activity's
 * onActivityResult on the main looper, like any Facebook dialog's.
 */
package com.facebook.share.internal;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

public class LikeDialog {

    private static final String TAG = "LikeDialog";

    private final Activity activity;

    public LikeDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(LikeContent content) {
        FacebookSdk.Account account = FacebookSdk.getStandInAccount();
        Intent data = new Intent();
        int resultCode = Activity.RESULT_CANCELED;
        if (account != null && content != null && content.getObjectId() != null) {
            Log.d(TAG, account.id + " likes " + content.getObjectType() + " " + content.getObjectId());
            data.putExtra("object_id", content.getObjectId());
            resultCode = Activity.RESULT_OK;
        }
        CallbackManagerImpl.deliverResult(activity, CallbackManagerImpl.LIKE_REQUEST_CODE, resultCode, data);
    }
}
