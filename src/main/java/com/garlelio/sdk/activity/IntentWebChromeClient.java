/*
 * Hides CGIntentWebActivity's progress dialog once the WebView reports a page fully loaded.
 * Progress values below 100 are ignored.
 */
package com.garlelio.sdk.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class IntentWebChromeClient extends WebChromeClient {
	IntentWebChromeClient(CGIntentWebActivity activity) {
		this.activity = activity;
	}

	final CGIntentWebActivity activity;

	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			activity.dismissMPdDialog();
		}
	}
}
