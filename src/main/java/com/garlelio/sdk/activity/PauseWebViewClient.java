/*
 * Intercepts every link clicked in CGLoginPauseActivity's WebView and adds the current user id and
 * app id as query parameters. It then opens the result somewhere else rather than in the same
 * view. URLs containing todlPage=2 go to an external viewer through ACTION_VIEW. All others open
 * in CGIntentWebActivity through the intentUrl extra.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlelio.sdk.api.TorveRiaSDK;

final class PauseWebViewClient extends WebViewClient {

	PauseWebViewClient(CGLoginPauseActivity activity) {
		this.activity = activity;
	}

	final CGLoginPauseActivity activity;

	public boolean shouldOverrideUrlLoading(WebView view, final String url) {
		String newUrl;
		// Example: a.html?x=1 becomes a.html?x=1&userId=42&appId=7, and a.html becomes
		// a.html?userId=42&appId=7.
		if (url.contains("?")) {
			newUrl = url + "&userId="
					+ TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId()
					+ "&appId="
					+ TorveRiaSDK.getInstance().getUserManager().getUserInfo().getAppId();
		} else {
			newUrl = url + "?userId="
					+ TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId()
					+ "&appId="
					+ TorveRiaSDK.getInstance().getUserManager().getUserInfo().getAppId();
		}

		// The check runs on the extended URL, but todlPage can only come from the original URL,
		// since the added parameters are userId and appId.
		if (newUrl.contains("todlPage=2")) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(newUrl));
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, CGIntentWebActivity.class);
			intent.putExtra("intentUrl", newUrl);
			activity.startActivity(intent);
		}
		// Returning true means the WebView itself never navigates.
		return true;
	}
}
