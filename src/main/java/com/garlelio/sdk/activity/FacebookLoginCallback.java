/*
 * First step of the Facebook login for CGLoginActivity. On success it asks the Graph API for the
 * user's profile and hands the reply to FacebookProfileCallback. Cancel and error do nothing, so
 * the login screen stays as it was.
 */
package com.garlelio.sdk.activity;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginResult;

final class FacebookLoginCallback implements FacebookCallback<LoginResult> {

	FacebookLoginCallback(CGLoginActivity activity) {
		this.activity = activity;
	}

	final CGLoginActivity activity;

	public void onSuccess(LoginResult loginResult) {
		Bundle params = new Bundle();
		// Limits the /me response to the three values the profile callback reads.
		params.putString("fields", "id,name,email");
		GraphRequest request = new GraphRequest(
				loginResult.getAccessToken(), "/me", params,
				HttpMethod.GET, new FacebookProfileCallback(this));
		request.executeAsync();
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(FacebookException error) {
	}
}
