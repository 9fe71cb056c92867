/*
 * Lets the user leave the quick-login progress screen. It cancels the running login, opens the
 * login screen that matches the SDK's direction setting, then closes itself.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

/**
 * 退出快速登陆进度界面按钮的监听器
 * @ClassName:  LoginProgressClickListener   
 */
final class LoginProgressClickListener implements View.OnClickListener {
	//activity引用
	final LoginProgressActivity activity;
	
	LoginProgressClickListener(LoginProgressActivity activity) {
		this.activity = activity;
	}

	/**
	 * Direction 0 opens CGLoginActivity and any other value opens CGLoginPortraitActivity. The
	 * screen finishes only after the new one is started.
	 */
	@Override
	public final void onClick(View v) {
		//取消登陆过程
		activity.cancelLoginProgress();
		
		//启动登陆界面
		if(TorveRiaSDK.getInstance().getDrection() == 0)
			activity.startActivity(new Intent(activity, CGLoginActivity.class));
		else
			activity.startActivity(new Intent(activity, CGLoginPortraitActivity.class));
		
		//关闭自己
		activity.finish();
	}
}
