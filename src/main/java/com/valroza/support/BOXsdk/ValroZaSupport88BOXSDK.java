/*
 * Connects the game's numeric platform requests to the TorveRia SDK and a share helper, and
 * reports results back through handlePlatformResponse codes. handlePlatformRequest dispatches each
 * request, and most handlers post their work to the UI thread of the context cast to Activity.
 * Login, recharge and zone binding use torveRiaSDK, which is set only by the first 220 request.
 * That request also builds helper and registers the listener whose onInitSuccess starts
 * auto-login. Recharge writes order, zone, role and level into fields that the listener's
 * onRoleInfo hands back to the SDK, and resume and pause show or hide the game bar only after a
 * successful init.
 */
package com.valroza.support.BOXsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valroza.thirdparty.join.ThirdpartyHandler;
import com.valroza.thirdparty.join.ThirdpartyHelper;
import com.valroza.thirdparty.join.ThirdpartyResponse;
import com.valroza.thirdparty.join.ThirdpartySupporter;
import com.garlelio.SDKFunctionHelper;
import com.garlelio.callback.ShareCallBack;
import com.garlelio.parameters.ParametersBean;
import com.garlelio.parameters.ShareResult;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherGameCallback;
import com.garlelio.sdk.bean.RoleBean;
import com.garlelio.sdk.bean.UserInfoBean;

import java.io.IOException;
import java.util.Arrays;

public class ValroZaSupport88BOXSDK extends ThirdpartySupporter
{
	/**
	 * Set from the SDK's onInitSuccess flag; it chooses between SDK logout and the handler's exit
	 * dialog, and gates the game bar.
	 */
	public boolean initSDK=false;	//初始化成功


	private SDKFunctionHelper helper;//分享功能接口
	private TorveRiaSDK torveRiaSDK;//添加小口袋sdk接口
	/**
	 * Written only by platformRecharge and read by onRoleInfo, so they stay null until the first
	 * recharge.
	 */
	private String OrderId;
	private String Level;
	private String RoleId;
	private String Sid;
	final int OPEN_URL	= 190;
	int 			currentMessageCode =-1;
	/**
	 * True until the first 220 request, so initialization runs once and later 220 requests become
	 * plain logins.
	 */
	public boolean 		init=true;	//判断是否 请求了初始化sdk
	public static String ordereInfo ;
	public String	twodata;
	public String gameId;
	public static String sResult;
	public String[] initData;//初始化数据

	@Override
	public void handlePlatformRequest(int platform, int request, String data) {

		// Codes not matched here go to the superclass handler.
		switch (request) {

			case 10:			//请求 用户登录

				platformAccountLogin();
				break;
			case 20:			//请求 用户注销
				platformAccountLogout();
				break;
			case 40:		//请求 充值
				platformRecharge(data);
				break;
			case 326:	//请求 用户退出
				platformApplicationExit();
				break;
			case 60:	//请求 注册
				platformRegister(data);
				break;
			case OPEN_URL:

				platformOpenUrl(data);
				break;
			case 220:
				if(init){
					init=false;
					initPlatformSDK(getContext(), initData);
				}else{
					platformAccountLogin();
				}
				break;
			// Both codes lead to the same account-manager handler.
			case 30:
			case 170:
				platformAccountManager();
				break;

			case 14:
				platformAccountAgainLogin();
				break;
			case 3005:
				FBfenxiang();										// FaceBook分享
				break;

			case 3000:	//区服提交
				callExtendInfoSubmit(data);
				break;
			default:
				super.handlePlatformRequest(platform, request, data);
				break;
		}
	}

	/**
	 * Selects share channel 1, loads an image from the assets and shares it; only success reports
	 * 3006 to the game, while error and cancel report nothing. It uses helper, which exists only
	 * after the 220 init.
	 */
	private void FBfenxiang() {

		helper.setChannelType(1);
		ParametersBean bean = new ParametersBean();
		bean.setApplicationId("YOUR_FACEBOOK_APP_ID");
		Bitmap bm = null;
		try {
			// If the asset cannot be read, bm stays null and the share still goes ahead.
			bm = BitmapFactory.decodeStream(getContext().getAssets().open("res/jar-world.png"));
		} catch (IOException e) {
		}
		helper.doShare((Activity)getContext(), bean, bm, new ShareCallBack() {
			@Override
			public void onSuccess(ShareResult shareResult) {

				handlePlatformResponse(3006, "", 0);
			}

			@Override
			public void onError() {

			}

			@Override
			public void onCancel() {

			}
		});
	}


	public ValroZaSupport88BOXSDK(){}

	@Override
	public void create(Context context, ThirdpartyResponse response, ThirdpartyHandler handler, ThirdpartyHelper helper, String[] data) {
		super.create(context, response, handler, helper, data);
	}
	//登录
	private void platformAccountLogin(){
		((Activity)getContext()).runOnUiThread(new Runnable(){
			@Override
			public void run() {
				torveRiaSDK.autoLogin();
			}
		});
	}
	//提交区服信息
	private void callExtendInfoSubmit(final String data) {
		((Activity)getContext()).runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// Needs at least four '|' fields; for "s1|r|x|name", bindZone receives ("name",
				// "s1", "x").
				String []zoneData=data.split("\\|");

				torveRiaSDK.bindZone(zoneData[3], zoneData[0] ,zoneData[2] );
			}
		});
	}
	private void callRateKebiPayment(String kebi) {
	}
	//充值
	private void platformRecharge(final String payData){
		((Activity)getContext()).runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// Needs at least four '|' fields; for "12_345|99|x|7", OrderId becomes "12_345",
				// Sid "12" (the part before the first underscore), RoleId "99" and Level "7", and
				// field 2 is unused.
				String[] arrData = payData.split("\\|");
				OrderId	=	arrData[0];


				String[] serData = OrderId.split("\\_");
				Sid		=	serData[0];
				RoleId	=	arrData[1];
				Level		=	arrData[3];


				torveRiaSDK.showPayment();

			}
		});
	}
	//显示账号管理弹窗
	private void platformAccountManager() {

	}
	//登出

	private void platformAccountLogout() {
		// Only tells the game code 21; the SDK itself is not called.
		handlePlatformResponse(21, "", 0);
	}
	//退出
	private void platformApplicationExit(){
		((Activity)getContext()).runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// After a successful init the SDK's logout is used; otherwise the game's own exit
				// dialog is shown.
				if(initSDK){
					TorveRiaSDK.getInstance().logout((Activity) getContext());
				}else{
					ThirdpartySupporter.getThirdpartyHandler().showExitDialog();
				}
			}
		});
	}
	private void platformAccountAgainLogin() {

	}
	//注册
	private void platformRegister(final String result){
	}
	private void platformOpenUrl(String result){

	}
	//只会调用一次
	public void initPlatformSDK(Context context, String[] data)
	{
		((Activity)getContext()).runOnUiThread(new Runnable(){
			@Override
			public void run() {

				// Created here, so sharing and activityResult forwarding only work after the 220
				// init.
				helper =new SDKFunctionHelper((Activity) getContext(), Arrays.asList(1));
				TorveRiaSDK.getInstance().setDebug(false);
				TorveRiaSDK.getInstance().setDrection(1);
				TorveRiaSDK.getInstance().registerBroadcastReceiver(getContext());
				// The listener is added before initSDK so that its callbacks are in place when
				// init reports back.
				TorveRiaSDK.addGameListener(new IDispatcherGameCallback() {
					@Override
					public void onLogin(UserInfoBean bean) {
						String uid = String.valueOf(bean.getUserId());
						String token = bean.getToken();
						// For user id 42 and token "abc", the game receives "42,abc|abc".
						handlePlatformResponse(11, uid + "," + token + "|" + token, 0);
					}

					@Override
					public void onInitSuccess(boolean flag) {
						// A false flag leaves the game logged out and keeps the non-SDK exit path.
						initSDK = flag;
						if (initSDK) {
							platformAccountLogin();
						}
					}

					@Override
					public void onSwitchAccount() {		//切换账号
						TorveRiaSDK.getInstance().showLogin();
						// A switch reopens the SDK login and tells the game code 21, the same code
						// as a logout.
						handlePlatformResponse(21, "", 0);
					}

					@Override
					public void onCloseSdkWindow(boolean isClose) {
					}

					@Override
					public void exit() {
						// destroySDK first: finishing the game activity ends the process
						TorveRiaSDK.getInstance().destroySDK((Activity)getContext());
						finish();
						// The process is killed right after the activity finishes.
						android.os.Process.killProcess(android.os.Process.myPid());
					}

					@Override
					public RoleBean onRoleInfo() {
						RoleBean role = new RoleBean();
						role.setGameOrderId(OrderId);
						role.setGameZoneId(Sid);
						role.setRoleId(RoleId);
						role.setLevel(Level);
						return role;
					}
				});
				// The returned instance is stored, and the other handlers call it directly.
				torveRiaSDK = TorveRiaSDK.getInstance().initSDK("http://203.0.113.1:8099/torveria/", 1071, "YOUR_TORVERIA_APP_KEY", getContext());
			}
		});
	}
	@Override
	public void activityResult(int requestCode, int resultCode, Intent data) {
		super.activityResult(requestCode, resultCode, data);
		// the helper is made at init (220); a result that comes before it has no Facebook action to finish
		if (helper != null) {
			helper.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	public void resume(){
		super.resume();
		// Both this class's flag and the SDK's own state must hold before the bar is shown, and
		// the same check guards closing it in pause.
		if(initSDK&&TorveRiaSDK.getInstance().isInitSuccess()){
			TorveRiaSDK.getInstance().showGameBar();
		}
	}
	@Override
	public void pause(){
		super.pause();
		if(initSDK&&TorveRiaSDK.getInstance().isInitSuccess()){
			TorveRiaSDK.getInstance().closeGameBar();
		}
	}
	@Override
	public void destroy(){
		super.destroy();
	}
}
