/*
 * Stand-in for the Facebook SDK 4.x com.facebook.share.ShareApi (posting without a dialog). There
 * is no Facebook service here: a photo post succeeds, with a new post id "<userId>_<n>", when the
 * current token belongs to the account signed in on the stand-in (FacebookSdk.standInAccount) and
 * has publish_actions, and every photo has a bitmap; otherwise it fails. The outcome comes on the
 * main looper.
 */
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.concurrent.atomic.AtomicLong;

public final class ShareApi {

    private static final AtomicLong lastPostNumber = new AtomicLong(System.currentTimeMillis());

    private ShareApi() {
    }

    public static void share(SharePhotoContent content, final FacebookCallback<Sharer.Result> callback) {
        FacebookSdk.Account account = FacebookSdk.getStandInAccount();
        AccessToken token = AccessToken.getCurrentAccessToken();
        String error = null;
        String postId = null;
        if (account == null || token == null || !account.id.equals(token.getUserId())) {
            error = "no signed-in user";
        } else if (!token.getPermissions().contains("publish_actions")) {
            error = "publish_actions not granted";
        } else if (content == null || content.getPhotos().isEmpty()) {
            error = "nothing to share";
        } else {
            for (SharePhoto photo : content.getPhotos()) {
                if (photo == null || photo.getBitmap() == null) {
                    error = "cannot share a photo without a bitmap";
                }
            }
            if (error == null) {
                postId = account.id + "_" + lastPostNumber.incrementAndGet();
            }
        }

        final String failure = error;
        final String newPostId = postId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (failure != null) {
                    callback.onError(new FacebookException(failure));
                } else {
                    callback.onSuccess(new Sharer.Result(newPostId));
                }
            }
        });
    }
}
