/*
 * Starts automatic login on the test screen when message 0 arrives, but only if the activity has
 * been marked initialized. Every other message is ignored.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 测试Activity中自动登陆的Handler
 * @ClassName:  TestLoginHandler   
 */
final class TestLoginHandler extends Handler {
	//引用外部类实例
	final CGTestActivity activity;
	
	TestLoginHandler(CGTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			//初始化成功,自动登陆
			if (activity.initialized) {
				activity.sdk.autoLogin();
			}
			break;
		default:
			break;
		}
	}
}
