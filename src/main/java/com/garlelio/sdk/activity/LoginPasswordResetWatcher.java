/*
 * Empties CGLoginActivity's password field whenever the text it watches changes.
 */
package com.garlelio.sdk.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginPasswordResetWatcher implements TextWatcher {

	LoginPasswordResetWatcher(CGLoginActivity activity) {
		this.activity = activity;
	}

	final CGLoginActivity activity;

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This runs on every change, including when the watched text is set from code, not only
		// when the user types.
		activity.vLoginPasswordEt.setText("");
	}
}
