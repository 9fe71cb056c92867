/*
 * A test activity that stands in for a game. onCreate wires buttons for login, auto-login,
 * payment, zone binding, praise, share and invite. It then puts the SDK in debug mode with
 * portrait direction, registers as the game listener and broadcast receiver, and initialises the
 * SDK with a server address, game number and key. As the game callback it supplies role data,
 * shows and hides the game bar with resume and pause, reopens login on account switch and tears
 * the SDK down in exit. Init success and doLogin both post message 0 to TestLoginHandler.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.garlelio.SDKFunctionHelper;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherGameCallback;
import com.garlelio.sdk.bean.RoleBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;
import java.util.Random;

/**
 * 游戏的测试Activity
 * 
 */
public class CGTestActivity extends Activity implements IDispatcherGameCallback {
	public static final String TAG = CGTestActivity.class.getName();

	private Button loginViewButton;
	private Button loginButton;
	private Button payButton;
	private Button bindZoneButton;

	TorveRiaSDK sdk;
	SDKFunctionHelper functionHelper;

	/**
	 * Holds the flag last passed to onInitSuccess.
	 */
	boolean initialized = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ResourceUtil.getLayoutId(
				CGTestActivity.this, "cg_test_activity"));
		System.out.println("CGTestActivity onCreate");
		
		loginViewButton = (Button) findViewById(ResourceUtil.getId(
				CGTestActivity.this, "login_view_btn"));
		loginViewButton
				.setOnClickListener(new LoginClickListener(this));

		loginButton = (Button) findViewById(ResourceUtil.getId(
				CGTestActivity.this, "login_btn"));
		loginButton
				.setOnClickListener(new AutoLoginClickListener(this));

		payButton = (Button) findViewById(ResourceUtil.getId(
				CGTestActivity.this, "pay_btn"));
		payButton.setOnClickListener(new PaymentClickListener(this));
		
		
		bindZoneButton=(Button)findViewById(ResourceUtil.getId(
				CGTestActivity.this, "bind_zone"));
		bindZoneButton.setOnClickListener(new BindZoneClickListener(this));
		
		Button btn=(Button)findViewById(ResourceUtil.getId(
				CGTestActivity.this, "parise"));
		btn.setOnClickListener(new PraiseClickListener(this));
		
		btn=(Button)findViewById(ResourceUtil.getId(
				CGTestActivity.this, "share"));
		btn.setOnClickListener(new ShareClickListener(this));
		
		btn=(Button)findViewById(ResourceUtil.getId(
				CGTestActivity.this, "invite"));
		btn.setOnClickListener(new InvitesClickListener(this));		
		
		// 设置sdk的开发模式，本次请求的竖屏显示类型
		TorveRiaSDK.getInstance().setDebug(true);
		// Direction 1 is set here, before the orientation check below reads it, so the test screen
		// is forced to portrait.
		TorveRiaSDK.getInstance().setDrection(1);
		TorveRiaSDK.addGameListener(this);

		// 注册广播接收器
		TorveRiaSDK.getInstance().registerBroadcastReceiver(this);

		// The returned SDK object is kept in sdk; the game number is passed as an int.
		sdk = TorveRiaSDK
				.getInstance()
				.initSDK(
						"http://203.0.113.67:8099/torveria/", // 网络地址
						1064, // 游戏编号
						"YOUR_APP_KEY", // 游戏KEY,
						this);
		
		// Built in onCreate so onActivityResult can forward results to it.
		functionHelper = new SDKFunctionHelper(this,
				Arrays.asList(new Integer[] { 1 }));

		// 转屏逻辑
		if (TorveRiaSDK.getInstance().getDrection() == 1) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

		} else if (TorveRiaSDK.getInstance().getDrection() == 0) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}

		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		functionHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The game bar follows the activity's visibility: shown on resume, closed on pause.
		TorveRiaSDK.getInstance().showGameBar();
	}

	@Override
	public void onPause() {
		super.onPause();
		TorveRiaSDK.getInstance().closeGameBar();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("CGTestActivity onDestroy");
	}

	@Override
	public void onLogin(UserInfoBean userInfoBean) {
	}

	@Override
	public RoleBean onRoleInfo() {
		Random random = new Random();
		RoleBean role = new RoleBean();
		// Each call draws a new random order id, which can be negative because nextInt covers the
		// whole int range. Zone, role and level are fixed.
		role.setGameOrderId(String.valueOf(random.nextInt()));
		role.setGameZoneId("1001");
		role.setRoleId("player01");
		role.setLevel("99");

		try {
			Properties properties = new Properties();
			// try-with-resources closes the asset stream. A missing file or read error is
			// swallowed and leaves exinfo unset, and a missing key passes null to setExinfo.
			try (InputStream in = getApplicationContext().getAssets().open(
					"torveria_exinfo.properties")) {
				properties.load(in);
			}
			String exinfo = properties.getProperty("exInfo");
			role.setExinfo(exinfo);
		} catch (IOException e) {

		}

		return role;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls logout. super.onKeyDown is never called and false is returned for every key,
		// so default key handling does not run here.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			// 游戏方调用此方法期望sdk自己logout
			TorveRiaSDK.getInstance().logout(this);
		return false;
	}

	@Override
	public void onSwitchAccount() {
		// 游戏方登出当前账号显示登陆界面，此处是调用进行选择性登陆的sdk方法
		TorveRiaSDK.getInstance().showLogin();
	}

	@Override
	public void onCloseSdkWindow(boolean isCloseAllWindow) {
		// Only reacts when every SDK window was closed.
		if (isCloseAllWindow) {
			System.out.println("支付界面已经关闭。");
		}
	}

	@Override
	public void exit() {
		// The SDK is destroyed after finish and before the process is killed, so its teardown runs
		// while the process is still alive.
		finish();
		TorveRiaSDK.getInstance().destroySDK(this);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onInitSuccess(boolean isInit) {
		// Stores the flag and posts the same message 0 that doLogin sends.
		this.initialized = isInit;
		handler.sendEmptyMessage(0);
	}

	/** 消息句柄 */
	Handler handler = new TestLoginHandler(this);

	public void doLogin() {
		// Lets callers trigger the login handler without going through init.
		handler.sendEmptyMessage(0);
	}
}
