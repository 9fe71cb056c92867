/*
 * A click handler that calls CGLoginActivity.initPopView and does nothing else.
 */
package com.garlelio.sdk.activity;

import android.view.View;

final class PopViewClickListener implements View.OnClickListener {

	PopViewClickListener(CGLoginActivity activity) {
		this.activity = activity;
	}

	final CGLoginActivity activity;

	public void onClick(View v) {
		activity.initPopView();
	}
}
