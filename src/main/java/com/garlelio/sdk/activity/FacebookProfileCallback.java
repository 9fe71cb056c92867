/*
 * Second step of the Facebook login: it turns the /me Graph response into a LoginProgressActivity
 * launch and then closes the login activity. The name, id and email are read with optString, so a
 * missing field becomes an empty string rather than an exception.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.garlelio.sdk.util.ResourceUtil;

final class FacebookProfileCallback implements GraphRequest.Callback {

	final FacebookLoginCallback loginCallback;

	FacebookProfileCallback(FacebookLoginCallback callback) {
		this.loginCallback = callback;
	}

	@Override
	public void onCompleted(GraphResponse response) {
		loginCallback.activity.nickName = response.getJSONObject().optString("name");
		// A Facebook login carries no password, so an empty one is stored on the activity and
		// passed on.
		loginCallback.activity.mPassword = "";
		Intent intent = new Intent(loginCallback.activity, LoginProgressActivity.class);
		intent.putExtra("userType", 1);
		intent.putExtra("accountType", 2);
		intent.putExtra("password", loginCallback.activity.mPassword);
		// The Facebook id plus an @facebook suffix becomes the user name; for example, id 123
		// becomes 123@facebook.
		intent.putExtra("userName", response.getJSONObject().optString("id") + "@facebook");
		intent.putExtra("nickName", loginCallback.activity.nickName);
		intent.putExtra("email", response.getJSONObject().optString("email"));
		intent.putExtra("isAutoLogin", "false");
		// exInfo joins an app id string resource and the current access token with a '#'.
		intent.putExtra("exInfo", loginCallback.activity.getString(ResourceUtil.getStringId(loginCallback.activity, "facebook_SiegeGrazingLandVietnam_app_id")) + "#" + AccessToken.getCurrentAccessToken().getToken());
		loginCallback.activity.startActivity(intent);
		// Finishing after startActivity means Back from the progress screen does not return to
		// login.
		loginCallback.activity.finish();
	}
}
