/*
 * Handles a tap on one configured login method, picked by index from a raw list of
 * InitConfigBean.LoginMethod. "facebook" and "google" start native login on CGLoginActivity after
 * a network check. Every other method opens CGIntentWebActivity with its login URL, callback URL
 * and rotation, and expects a result under request code 100.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garlelio.sdk.bean.InitConfigBean;
import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.List;

final class FirstLoginMethodClickListener implements View.OnClickListener {

	/**
	 * Raw list, so each read casts to InitConfigBean.LoginMethod. The index is fixed at
	 * construction and must be within the list.
	 */
	private final List loginMethods;
	private final int index;

	FirstLoginMethodClickListener(CGLoginActivity activity, List loginMethods, int index) {
		this.activity = activity;
		this.loginMethods = loginMethods;
		this.index = index;
	}

	final CGLoginActivity activity;

	public void onClick(View v) {
		// Method names are compared case-sensitively, so "Facebook" falls through to the web
		// branch.
		if (((InitConfigBean.LoginMethod) loginMethods.get(index))
				.getLoginMethod().equals("facebook")) {
			if (!NetWorkUtil.isNetworkConnect(activity)) {
				Toast.makeText(activity, ResourceUtil.getStringId(activity, "net_error"), Toast.LENGTH_SHORT).show();
			} else {
				activity.facebookLogin();
			}
		} else if (((InitConfigBean.LoginMethod) loginMethods.get(index))
				.getLoginMethod().equals("google")) {
			if (!NetWorkUtil.isNetworkConnect(activity)) {
				Toast.makeText(activity, ResourceUtil.getStringId(activity, "net_error"), Toast.LENGTH_SHORT).show();
			} else {
				activity.googlePlayLogin();
			}
		} else {
			// The web branch does no network check before starting the page.
			String intentUrl = ((InitConfigBean.LoginMethod) loginMethods.get(index))
					.getLoginUrl();
			String callBackUrl = ((InitConfigBean.LoginMethod) loginMethods.get(index))
					.getCallBackUrl();
			int landscape = ((InitConfigBean.LoginMethod) loginMethods.get(index))
					.getRotate();
			Intent intent = new Intent(activity, CGIntentWebActivity.class);
			intent.putExtra("intentUrl", intentUrl);
			intent.putExtra("callBackUrl", callBackUrl);
			intent.putExtra("landscape", landscape);
			// The web screen's result comes back to CGLoginActivity under request code 100.
			activity.startActivityForResult(intent, 100);
		}
	}
}
