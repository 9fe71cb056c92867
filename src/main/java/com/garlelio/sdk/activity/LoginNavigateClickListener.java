/*
 * Returns from CGForgetFragmentActivity to the login screen. It opens CGLoginActivity when the
 * SDK's getDrection() is 0 and CGLoginPortraitActivity for any other value.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

final class LoginNavigateClickListener implements View.OnClickListener {

	LoginNavigateClickListener(CGForgetFragmentActivity activity) {
		this.activity = activity;
	}

	final CGForgetFragmentActivity activity;

	public void onClick(View v) {
		if (TorveRiaSDK.getInstance().getDrection() == 0) {
			Intent intent = new Intent(activity, CGLoginActivity.class);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, CGLoginPortraitActivity.class);
			activity.startActivity(intent);
		}
		// Finished on both branches so the forgot screen leaves the back stack.
		activity.finish();
	}
}
