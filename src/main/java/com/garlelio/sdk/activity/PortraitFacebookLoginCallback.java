/*
 * Handles the result of a Facebook sign-in for the portrait login screen. On success it asks the
 * Graph API for the user's profile and passes the reply to PortraitFacebookProfileCallback, which
 * reaches the screen through this object's activity field.
 */
package com.garlelio.sdk.activity;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginResult;

final class PortraitFacebookLoginCallback implements FacebookCallback<LoginResult> {

    final CGLoginPortraitActivity activity;

    PortraitFacebookLoginCallback(CGLoginPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(LoginResult loginResult) {
        // 登录成功后请求用户的 id、昵称和邮箱
        Bundle params = new Bundle();
        params.putString("fields", "id,name,email");
        GraphRequest graphRequest = new GraphRequest(loginResult.getAccessToken(), "/me", params,
                HttpMethod.GET, new PortraitFacebookProfileCallback(this));
        // The request runs asynchronously, so the login flow continues only when the callback's
        // onCompleted fires.
        graphRequest.executeAsync();

    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onError(FacebookException exception) {
    }
}
