/*
 * Opens the forgotten account and password screen from CGLoginActivity. It then finishes the login
 * activity, so Back does not return to it.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

final class ForgetNavigateClickListener implements View.OnClickListener {

	ForgetNavigateClickListener(CGLoginActivity activity) {
		this.activity = activity;
	}

	final CGLoginActivity activity;

	public void onClick(View v) {
		Intent intent = new Intent(activity, CGForgetFragmentActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
