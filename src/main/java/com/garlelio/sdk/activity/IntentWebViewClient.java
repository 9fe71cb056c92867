/*
 * Routes every link that CGIntentWebActivity's WebView tries to open. It appends the signed-in
 * user's id to the URL, copies text for copytoclip links, and hands Play Store and .apk links to
 * an external app. Other URLs are loaded in the same view. When a URL starts with the activity's
 * callBackUrl, the activity finishes with result code 200. Returning true means the WebView never
 * follows a link on its own.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class IntentWebViewClient extends WebViewClient {

	IntentWebViewClient(CGIntentWebActivity activity) {
		this.activity = activity;
	}

	final CGIntentWebActivity activity;

	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		System.out.println("url ::::::: " + url);

		StringBuffer buffer = new StringBuffer();
		UserInfoBean currentUser = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
		if (currentUser == null) {
			// With no signed-in user the URL is used unchanged.
			buffer.append(url);
		} else if (url.contains("?")) {
			// Example: page?a=1 becomes page?a=1&userId=42, while page becomes page?userId=42 in
			// the next branch.
			buffer.append(url).append("&userId=" + currentUser.getUserId());
		} else {
			buffer.append(url).append("?userId=" + currentUser.getUserId());
		}

		System.out.println("buffer :::: " + buffer);

		if (url.contains("copytoclip")) {
			// The text after the last '/' is copied; for example, .../copytoclip/ABC copies ABC.
			String newString = url.substring(url.lastIndexOf("/") + 1);
			System.out.println("newString:::" + newString);
			activity.copyToClip(newString);
		}

		// The external intent gets the URL with userId added. The check below still loads the page
		// in the WebView as well.
		if (url.contains("play.google.com") || url.contains(".apk")) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(buffer.toString()));
			activity.startActivity(intent);
		}

		if (!url.contains("copytoclip")) {
			view.loadUrl(buffer.toString());
		}

		if (activity.callBackUrl != null && url.startsWith(activity.callBackUrl)) {
			// data is everything after callBackUrl plus one separator character. Math.min keeps
			// the substring in range when the URL is exactly callBackUrl, which gives empty data.
			String data = url.substring(Math.min(activity.callBackUrl.length() + 1, url.length()), url.length());
			try {
				// UTF-8 is always supported, so the empty catch is not expected to run.
				data = URLDecoder.decode(data, "utf-8");
			} catch (UnsupportedEncodingException e) {
			}
			Intent intent = new Intent();
			intent.putExtra("data", data);
			activity.setResult(200, intent);
			activity.finish();
		}
		return true;
	}
}
