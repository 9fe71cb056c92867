/*
 * A click listener for CGLoginActivity that consumes the click and does nothing.
 */
package com.garlelio.sdk.activity;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
	EmptyClickListener(CGLoginActivity activity) {
		this.activity = activity;
	}

	final CGLoginActivity activity;

	public void onClick(View v) {
		//ignore the click event
	}
}
