/*
 * Turns a Graph API profile reply into a login request. It copies the name, id and email into an
 * Intent for LoginProgressActivity and then closes the portrait login screen.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.garlelio.sdk.util.ResourceUtil;

final class PortraitFacebookProfileCallback implements GraphRequest.Callback {

    final PortraitFacebookLoginCallback owner;

    PortraitFacebookProfileCallback(PortraitFacebookLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompleted(GraphResponse response) {
        // optString returns an empty string when a field is absent, so a profile without a name or
        // an email still goes ahead with empty values.
        owner.activity.nickName = response.getJSONObject().optString("name");
        owner.activity.mPassword = "";
        Intent intent = new Intent(owner.activity, LoginProgressActivity.class);
        intent.putExtra("userType", 1);
        intent.putExtra("accountType", 2);// 2:facebook账号
        intent.putExtra("password", owner.activity.mPassword);
        // The Facebook id becomes the user name with a fixed suffix; for example, id 12345 gives
        // 12345@facebook.
        intent.putExtra("userName", response.getJSONObject().optString("id") + "@facebook");
        intent.putExtra("nickName", owner.activity.nickName);
        intent.putExtra("email", response.getJSONObject().optString("email"));
        // exInfo joins the app id string resource and the current access token with "#", giving
        // appId#token.
        intent.putExtra("exInfo", owner.activity.getString(
                ResourceUtil.getStringId(owner.activity, "facebook_SiegeGrazingLandVietnam_app_id"))
                + "#" + AccessToken.getCurrentAccessToken().getToken());
        intent.putExtra("isAutoLogin", "false");
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }
}
