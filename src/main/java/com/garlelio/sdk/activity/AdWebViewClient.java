/*
 * Intercepts link taps inside the ad WebView, appends the current user's id and app id as query
 * parameters, and sends the link either to an external viewer or to the in-app
 * CGIntentWebActivity.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlelio.sdk.api.TorveRiaSDK;

final class AdWebViewClient extends WebViewClient {

	final CGAdActivity activity;
	
	AdWebViewClient(CGAdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		String adUrl = null;
		// Uses & when the URL already has a query and ? otherwise; for example page?a=1 becomes
		// page?a=1&userId=U&appId=A.
		if (url.contains("?")) {
			adUrl = url
					+ "&userId="
					+ TorveRiaSDK.getInstance().getUserManager()
							.getUserInfo().getUserId() + "&appId="
					+ TorveRiaSDK.getInstance().getUserManager().getUserInfo().getAppId();
		} else {
			adUrl = url
					+ "?userId="
					+ TorveRiaSDK.getInstance().getUserManager()
							.getUserInfo().getUserId() + "&appId="
					+ TorveRiaSDK.getInstance().getUserManager().getUserInfo().getAppId();
		}
		System.out.println("ad  url  ::::: " + adUrl);
		
		// Links carrying todlPage=2 go to an external ACTION_VIEW handler; all others open in-app
		// with the full URL in the intentUrl extra.
		if (adUrl.contains("todlPage=2")) {
			Intent intent = new Intent();        
	        intent.setAction("android.intent.action.VIEW");    
	        Uri content_url = Uri.parse(adUrl);   
	        intent.setData(content_url);  
	        activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, CGIntentWebActivity.class);
			intent.putExtra("intentUrl", adUrl);
			activity.startActivity(intent);
		}
		
		// Returning true stops the WebView from loading the URL itself.
		return true;
	}
}
