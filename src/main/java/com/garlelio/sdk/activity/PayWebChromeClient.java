/*
 * Ties the pay web page's load progress to the activity's progress dialog.
 */
package com.garlelio.sdk.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PayWebChromeClient extends WebChromeClient {
 


final CGPayWebActivity activity;


PayWebChromeClient(CGPayWebActivity activity) {
	this.activity = activity;
}

@Override
public final void onProgressChanged(WebView view, int newProgress) {
	// Called on every progress report, so at 100 the dialog is shown and then dismissed in the
	// same call.
	activity.showMPdDialog();
	if(newProgress == 100){
		activity.dismissMPdDialog();
	}
}
}
