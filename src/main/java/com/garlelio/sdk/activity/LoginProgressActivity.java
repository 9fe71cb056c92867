/*
 * Shows a progress dialog while an automatic or third-party login runs, and starts that request
 * itself from onCreate. Accounts of type 2 or 4 log in when the isAutoLogin extra is "true" and
 * register otherwise, and every other type logs in with name and password. The password is
 * lower-cased and SHA-hashed before it is sent, while the raw value is kept for display and for
 * the stored user record. On a code-200 reply onFinished builds a UserInfoBean, updates the
 * game-bar flags and analytics, stores the user and last-login records, and posts message 0; other
 * outcomes post 1 or 2. A delayed message -2 marks that the dialog has been visible long enough.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.UserMsgBean;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.NormalDBHelper;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.StringUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动登录和第三方登录弹出提示框
 */
public class LoginProgressActivity extends Activity implements
		IDispatcherCallback {
	public static final String TAG = LoginProgressActivity.class.getName();
	private TextView nameText;
	private TextView pwdText;
	private LinearLayout loginButton;

	/**
	 * minShowTimeElapsed is set by onMinShowTimeElapsed, and backPressed is set by
	 * cancelLoginProgress and onKeyDown.
	 */
	boolean minShowTimeElapsed = false;
	boolean loginSucceeded = false;
	boolean loginFailed = false;
	boolean backPressed = false;
	/**
	 * Plain password from the intent, kept unhashed for the password label and the stored
	 * UserInfoBean.
	 */
	private String mPassword;
	/**
	 * Shown for Facebook and Google accounts and copied into the UserInfoBean on success.
	 */
	private String nickName;

	Handler mHandler = new LoginProgressHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 1 = portrait, 0 = landscape
		if (TorveRiaSDK.getInstance().getDrection() == 1) {
			// The layout is set only inside the two direction branches, so every findViewById
			// below depends on one of them having run.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			setContentView(ResourceUtil
					.getLayoutId(this,
							"cg_user_auto_login_dialog_progress_portrait"));
		} else if (TorveRiaSDK.getInstance().getDrection() == 0) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			setContentView(ResourceUtil.getLayoutId(this,
					"cg_user_auto_login_dialog_progress"));
		}
		LogUtil.d(TAG, "LoginProgressActivity——启动成功");
		nameText = (TextView) findViewById(ResourceUtil.getId(this,
				"cg_user_auto_login_name"));
		Intent intent = getIntent();
		String userName = intent
				.getStringExtra("userName");
		mPassword = intent
				.getStringExtra("password");
		// userType and accountType default to 0 when the extras are absent.
		int userType = intent.getIntExtra(
				"userType", 0);
		int accountType = intent.getIntExtra(
				"accountType", 0);
		nickName = intent.getStringExtra("nickName");
		String email = intent.getStringExtra("email");
		String exInfo = intent.getStringExtra("exInfo");
		// isAutoLogin is compared with equals for account types 2 and 4, so it must be non-null
		// for those types.
		String autologin = intent.getStringExtra("isAutoLogin");
		// accountType 2 = Facebook, 4 = Google
		if (accountType == 2) {
			TextView progressIndicator = (TextView) findViewById(ResourceUtil
					.getId(this, "cg_user_auto_login"));
			progressIndicator.setText(getString(ResourceUtil.getStringId(this,
					"ui_user_facebook_account")));
			nameText.setText(nickName);
		} else if (accountType == 4) {
			TextView progressIndicator = (TextView) findViewById(ResourceUtil
					.getId(this, "cg_user_auto_login"));
			progressIndicator.setText(getString(ResourceUtil.getStringId(this,
					"ui_user_google_account")));
			nameText.setText(nickName);
		} else {
			nameText.setText(userName);
		}
		pwdText = (TextView) findViewById(ResourceUtil.getId(this,
				"cg_user_auto_login_Pwd"));
		TextView typeTextView = (TextView) findViewById(ResourceUtil.getId(
				this, "cg_user_auto_login_id_type"));

		// Only userType 0 shows the plain password; other types hide both the password and its
		// type label.
		if (userType == 0) {
			pwdText.setText(mPassword);
		} else {
			pwdText.setVisibility(View.GONE);
			typeTextView.setVisibility(View.GONE);
		}

		loginButton = (LinearLayout) findViewById(ResourceUtil.getId(this,
				"cg_user_auto_login_btn"));
		loginButton.setOnClickListener(new LoginProgressClickListener(this));
		TorveRiaSDK.addSDKListener(this);

		if (accountType == 2) {
			if (autologin.equals("true")) {
				TorveRiaSDK
						.getInstance()
						.getUserManager()
						.login(userName,
								CryptogramUtil.encryptSHA(StringUtil
										.toLowerCase(mPassword)), accountType);
			} else {
				TorveRiaSDK
						.getInstance()
						.getUserManager()
						.register(
								0,
								userName,
								CryptogramUtil.encryptSHA(StringUtil
										.toLowerCase(mPassword)),
								2, nickName, email,
								exInfo);
			}
		} else if (accountType == 4) {
			if (autologin.equals("true")) {
				TorveRiaSDK
						.getInstance()
						.getUserManager()
						.login(userName,
								CryptogramUtil.encryptSHA(StringUtil
										.toLowerCase(mPassword)), accountType);
			} else {
				TorveRiaSDK
						.getInstance()
						.getUserManager()
						.register(
								0,
								userName,
								CryptogramUtil.encryptSHA(StringUtil
										.toLowerCase(mPassword)),
								4, nickName, email,
								exInfo);
			}

		} else {
			// 账号密码登陆
			LogUtil.d(TAG, "LoginProgressActivity——登录请求");
			// Any accountType other than 2 or 4, including the default 0, logs in directly.
			TorveRiaSDK.getInstance().getUserManager()
					.login(userName, CryptogramUtil.encryptSHA(StringUtil.toLowerCase(mPassword)), accountType);
		}

		ImageView logoImageView = (ImageView) findViewById(ResourceUtil.getId(
				this, "pocket_log"));
		// parseBoolean yields true only for "true" in any letter case, so a missing logoopen
		// property hides the logo; INVISIBLE keeps its space in the layout.
		boolean state = Boolean.parseBoolean(TorveRiaSDK.getInstance()
				.getProperties().getProperty("logoopen"));
		String img = TorveRiaSDK.getInstance().getProperties()
				.getProperty("logoicon");
		LogUtil.d("getProperties", state + "");
		if (state) {
			logoImageView.setVisibility(View.VISIBLE);
			logoImageView.setImageResource(ResourceUtil.getDrawableId(this, img));
		} else {
			logoImageView.setVisibility(View.INVISIBLE);
		}
		LogUtil.d(TAG, "LoginProgressActivity——初始化view");
		// Message -2 fires after 2000 ms and sets the minimum time the dialog stays up;
		// cancelLoginProgress removes it if it is still pending.
		mHandler.sendEmptyMessageDelayed(-2, 2000);
		TorveRiaSDK.getInstance().getGameBarManager().dismiss();
	}

	/**
	 * A reply without code, or with code 200 but without a token, is routed to onFault through the
	 * JSONException catch.
	 */
	@Override
	public void onFinished(int flag, String requestResult) {
		Gson gson = new Gson();
		try {

			JSONObject jsonObj = new JSONObject(requestResult);
			Log.d(TAG, "code===" + jsonObj.optInt("code"));
			int code = jsonObj.getInt("code");
			if (code == 200) {
				String token = jsonObj.getString("token");
				String clientDate = DateUtil.getTimeStringFormat(new Date(),
						"yyyy-MM-dd HH:mm:ss");
				UserMsgBean userBean = gson.fromJson(jsonObj.toString(),
						UserMsgBean.class);

				UserInfoBean userInfobean = new UserInfoBean();
				userInfobean.setAppId(TorveRiaSDK.getInstance()
						.getGameBean().getAppId());
				userInfobean.setUserId(userBean.getData().getUserId());
				userInfobean.setUserName(userBean.getData().getUserName());
				userInfobean.setUserPassword(mPassword);
				userInfobean.setUserType(userBean.getData().getUserType());
				userInfobean.setAccountType(userBean.getData().getAccountType());
				userInfobean.setEmail(userBean.getData().getEmail());
				userInfobean.setToken(token);
				userInfobean.setNickName(nickName);
				userInfobean.setClientDate(clientDate);
				userInfobean.setFirstLogin(userBean.isFirstLogin());

				// userType 0 is flagged on the game bar as a visitor, and any other value is not.
				if (userInfobean.getUserType() == 0) {
					TorveRiaSDK.getInstance().getGameBarManager()
							.setVistor(true);
				} else {
					TorveRiaSDK.getInstance().getGameBarManager()
							.setVistor(false);
				}

				boolean isFloatContent = TorveRiaSDK.getInstance()
						.getGameBarManager().ismIsFloatContent();

				// For account types 0 and 1, the update flag is set when the email is null or
				// empty or when float content is on; other types set it from float content alone.
				// For example, type 1 with email "" gives true, and type 2 with float content off
				// gives false.
				if (userInfobean.getAccountType() == 1
						|| userInfobean.getAccountType() == 0) {
					if (userInfobean.getEmail() == null
							|| userInfobean.getEmail().equals("")
							|| isFloatContent) {
						TorveRiaSDK.getInstance().getGameBarManager()
								.setUpdate(true);
					} else {
						TorveRiaSDK.getInstance().getGameBarManager()
								.setUpdate(false);
					}
				} else {
					if (isFloatContent) {
						TorveRiaSDK.getInstance().getGameBarManager()
								.setUpdate(true);
					} else {
						TorveRiaSDK.getInstance().getGameBarManager()
								.setUpdate(false);
					}
				}
				// First logins are reported as registrations and later ones as logins.
				if (userBean.isFirstLogin()) {
					TorveRiaSDK.getInstance().getAnalysis()
							.onRegister(userInfobean.getUserId(), this);
				} else {
					TorveRiaSDK.getInstance().getAnalysis()
							.onLogin(userInfobean.getUserId(), this);
				}
				TorveRiaSDK.getInstance().getUserManager()
						.setUserInfoBean(userInfobean);
				NormalDBHelper mNormalDBHelper = TorveRiaSDK.getInstance()
						.getDbManager();
				// The existence check runs before insertOrUpdate so it receives the
				// insert-or-update choice, and insertLastLogin then records this user as the app's
				// last login.
				boolean isExist = mNormalDBHelper
						.queryExistUserByAppId(userInfobean.getUserId());
				mNormalDBHelper.insertOrUpdate(userInfobean, isExist);
				mNormalDBHelper.insertLastLogin(userInfobean.getAppId(),
						userInfobean.getUserId());
				LogUtil.d(TAG, "LoginProgressActivity——收到请求解析成功，准备发送mHandler");
				// Message 0 is posted only after the user record has been saved.
				mHandler.sendEmptyMessage(0);
			} else {

				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = code;
				mHandler.sendMessage(msg);

			}
		} catch (JSONException e) {
			onFault(flag, ResourceUtil.getStringId(this, "error_net_not_connected"));
		}

	}

	/**
	 * errorCode goes into arg1, and the fault argument is not forwarded.
	 */
	@Override
	public void onFault(int fault, int errorCode) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = errorCode;
		mHandler.sendMessage(msg);
	}

	/**
	 * 进度界面已显示足够时间（消息 -2）：此后收到的登录结果立即处理
	 */
	void onMinShowTimeElapsed() {
		minShowTimeElapsed = true;
	}

	/**
	 * 取消登录过程：之后到达的结果不再通知游戏
	 */
	void cancelLoginProgress() {
		// The pending -2 message is dropped so it is not delivered after the login is cancelled.
		backPressed = true;
		mHandler.removeMessages(-2);
		TorveRiaSDK.removeSDKListener();
	}

	/**
	 * The back key on ACTION_DOWN is consumed without setting backPressed when the game's app id
	 * is 1018. Every other key or action sets backPressed and falls through to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& TorveRiaSDK.getInstance().getGameBean().getAppId() == 1018) {
				return true;
			} else {
				backPressed = true;
				return super.onKeyDown(keyCode, event);
			}
		} else {
			backPressed = true;
			return super.onKeyDown(keyCode, event);
		}

	}
}
