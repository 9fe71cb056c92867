package com.garlelio.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.AdInfo;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.Date;

/**
 * 接收自动登陆过程中运行结果信息的Handler
 * @ClassName:  LoginProgressHandler   
 */
final class LoginProgressHandler extends Handler {
	//activity引用
	final LoginProgressActivity activity;
	
	LoginProgressHandler(LoginProgressActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Results 0, 1 and 2 set exactly one of loginSucceeded and loginFailed, then send -1
		// through the activity's handler to decide the next screen.
		switch (msg.what) {
		case 0://登陆成功
			activity.loginSucceeded = true;
			activity.loginFailed = false;
			activity.mHandler.sendEmptyMessage(-1);
			break;
		case 1: //账号或密码错误
			activity.loginSucceeded = false;
			activity.loginFailed =true;
			activity.mHandler.sendEmptyMessage(-1);
			//显示登陆失败的提示信息
			int message = ResourceUtil.getStringId(activity, "error_102_account_password_error");
			// Only arg1 102 shows the account or password message. Any other code falls back to
			// the unknown error text.
			if (msg.arg1!=102) { //未知错误
				message = ResourceUtil.getStringId(activity, "error_000_unknown_error");
			}
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			break;
		case 2: //登陆失败
			activity.loginSucceeded = false;
			activity.loginFailed =true;
			//显示登陆失败的提示信息,然后显示登陆界面
			Toast.makeText(activity, msg.arg1, Toast.LENGTH_SHORT).show();
			activity.mHandler.sendEmptyMessage(-1);
			break;
		case -1: //处理登陆结果
			// The result is acted on only after the minimum showing time and if back was not pressed.
			// Otherwise the game bar is just marked as logged out.
			if(activity.minShowTimeElapsed && !activity.backPressed) { //该过程没有被主动退出
				if(activity.loginSucceeded) { //登陆成功
					LogUtil.d(LoginProgressActivity.TAG, "LoginProgressActivity——关闭登录界面");
					//关闭该界面
					activity.finish();
					
					//登陆成功回调
					UserInfoBean userInfo=TorveRiaSDK.getInstance().getUserManager().getUserInfo();
					TorveRiaSDK.gameCallbacks.onLogin(userInfo);
					AdInfo adInfo = TorveRiaSDK.getInstance().getConfigManager().getAdInfo();
					TorveRiaSDK.getInstance().getLoginSuccessView().show();
					TorveRiaSDK.getInstance().getGameBarManager().setLogin(true);
					TorveRiaSDK.getInstance().getGameBarManager().show();
					SharedPreferences sp= activity.getSharedPreferences("footbalth_account", Context.MODE_PRIVATE);
					String note = sp.getString("isToday", "");
					// The note key is the date in yyyy-MM-dd form followed by the user id, so a
					// match means this user already has today's note.
					String currentTime = DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd") + userInfo.getUserId();
					if(adInfo != null){
						//当天该用户未显示过广告时才显示
						if(!note.equals(currentTime)){
							adInfo.setShow(true);
						}else{
							adInfo.setShow(false);
						}
					}
					
					// The login pause screen opens only if ad info exists, is flagged for login,
					// and was marked to show above.
					if(adInfo != null && adInfo.isHasLogin() && adInfo.isShow()){
						activity.startActivity(new Intent(activity,CGLoginPauseActivity.class));
					}
				}
				// On a failed login, the game bar is marked as logged out before the login screen
				// reopens.
				if(activity.loginFailed){ //登陆失败,重新显示登陆界面
					TorveRiaSDK.getInstance().getGameBarManager().setLogin(false);
					TorveRiaSDK.getInstance().showLogin();
					activity.finish();
					
				}
				
			}else{
				TorveRiaSDK.getInstance().getGameBarManager().setLogin(false);
			}
				
			break;
		// Any other message (the -2 sent 2 seconds after start) ends the minimum showing time, then
		// -1 is sent to re-evaluate the outcome.
		default:
			activity.onMinShowTimeElapsed();
			activity.mHandler.sendEmptyMessage(-1);
			break;
		}
	}
}
