/*
 * Opens the login UI through the test activity's sdk on each click of the login button.
 */
package com.garlelio.sdk.activity;

import android.view.View;

/**
 * 登陆按钮的监听器
 * @ClassName:  LoginClickListener   
 */
final class LoginClickListener implements View.OnClickListener {
	//引用外部类实例
	final CGTestActivity activity;

	LoginClickListener(CGTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.sdk.showLogin();
	}
}
