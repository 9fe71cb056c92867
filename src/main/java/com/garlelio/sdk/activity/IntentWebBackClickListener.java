/*
 * Back button of CGIntentWebActivity. It steps the activity's WebView back one page in its history
 * instead of closing the screen.
 */
package com.garlelio.sdk.activity;

import android.view.View;

final class IntentWebBackClickListener implements View.OnClickListener {
	IntentWebBackClickListener(CGIntentWebActivity activity) {
		this.activity = activity;
	}

	final CGIntentWebActivity activity;

	public void onClick(View v) {
		activity.webView.goBack();
	}
}
