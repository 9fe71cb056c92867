/*
 * Forwards each click on the test screen's auto-login button to the host activity's sdk, which
 * starts an automatic login with no login form.
 */
package com.garlelio.sdk.activity;

import android.view.View;

/**
 * 自动登陆按钮的监听器
 * @ClassName:  AutoLoginClickListener   
 */
final class AutoLoginClickListener implements View.OnClickListener {
	//引用外部类实例
	final CGTestActivity activity;

	AutoLoginClickListener(CGTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.sdk.autoLogin();
	}
}
