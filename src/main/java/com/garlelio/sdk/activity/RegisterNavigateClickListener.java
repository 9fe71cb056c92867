/*
 * Opens CGRegisterActivity from the login screen and finishes CGLoginActivity, so the register
 * screen replaces it.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

final class RegisterNavigateClickListener implements View.OnClickListener {

	RegisterNavigateClickListener(CGLoginActivity activity) {
		this.activity = activity;
	}

	final CGLoginActivity activity;

	public void onClick(View v) {
		Intent intent = new Intent(activity, CGRegisterActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
