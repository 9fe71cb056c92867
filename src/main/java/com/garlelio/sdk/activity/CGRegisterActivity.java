/*
 * Runs the registration screen. onCreate loads a portrait or landscape layout from the SDK
 * direction setting, wires the back-to-login, show-password and submit listeners, hides the game
 * bar and registers as an SDK listener. Replies reach onFinished. With code 200, request type 0
 * builds a UserInfoBean from the JSON, stores it in the user manager and database and records the
 * registration, while request type 7 updates the stored email. Results go to RegisterHandler: what
 * 0 success (arg1 0 plain username, 1 email-format username, 2 email updated), what 1 server error
 * (arg1 3 for code 101, else 4), what 2 fault.
 */
package com.garlelio.sdk.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.UserMsgBean;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.StringUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此activity用来处理游客登陆跳转界面的注册事件
 */
public class CGRegisterActivity extends SuperActivity implements
		IDispatcherCallback {

	public static final String TAG = CGRegisterActivity.class.getName();
	EditText usernameEdit;
	EditText passwordEdit;
	EditText passwordAgainEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Direction 1 means portrait and 0 landscape. Each branch requests the other orientation
		// only when the current one differs, then loads the matching layout.
		if (TorveRiaSDK.getInstance().getDrection() == 1) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			setContentView(ResourceUtil.getLayoutId(this,
					"cg_register_activity_portrait"));
		} else if (TorveRiaSDK.getInstance().getDrection() == 0) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			setContentView(ResourceUtil.getLayoutId(this,
					"cg_register_activity"));
		}
		usernameEdit = (EditText) findViewById(ResourceUtil.getId(this,
				"cg_register_username_et"));
		passwordEdit = (EditText) findViewById(ResourceUtil.getId(this,
				"cg_register_password_et"));
		passwordAgainEdit = (EditText) findViewById(ResourceUtil.getId(this,
				"cg_register_password_et_again"));

		// 设置输入密码框样式
		passwordEdit
				.setTypeface(android.graphics.Typeface.DEFAULT);
		// Setting the default typeface on both password fields keeps them in the same font as the
		// other inputs.
		passwordAgainEdit
				.setTypeface(android.graphics.Typeface.DEFAULT);

		// 转到登录
		ImageButton gotoBtn = (ImageButton) findViewById(ResourceUtil.getId(
				this, "cg_login_back_btn"));
		gotoBtn.setBackgroundResource(ResourceUtil.getDrawableId(this,
				"cg_back_btn"));
		gotoBtn.setOnClickListener(new GoToLoginListener(this));
		
		CheckBox showPasswordCB = (CheckBox) findViewById(ResourceUtil.getId(this,
						"cg_user_show_passord"));
		// The listener gets the checkbox itself so it can read its checked state.
		showPasswordCB.setOnClickListener(new TogglePasswordVisibilityListener(this, showPasswordCB));

		// 注册
		Button registerBtn = (Button) findViewById(ResourceUtil.getId(this,
				"cg_register_btn"));
		registerBtn.setOnClickListener(new RegisterSubmitClickListener(this));

		TorveRiaSDK.getInstance().getGameBarManager().dismiss();
		TorveRiaSDK.addSDKListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// For appId 1018 the back key is consumed and the screen stays open; every other app
			// gets default handling.
			if (TorveRiaSDK.getInstance().getGameBean().getAppId() == 1018) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFinished(int requestType, String response) {
		try {
			Gson gson = new Gson();
			JSONObject jsonObj = new JSONObject(response);
			int code = jsonObj.getInt("code");
			LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
			// Timestamp stored as the user's clientDate on successful registration.
			String time = DateUtil.getTimeStringFormat(new Date(),
					"yyyy-MM-dd HH:mm:ss");
			if (code == 200) {
				Message msg = new Message();
				msg.what = 0;
				// 注册成功后返回token
				if (requestType == 0) {
					String token = jsonObj.getString("token");
					msg.arg1 = 0;
					// arg1 becomes 1 when the entered username passes StringUtil.emailFormat, else
					// it stays 0.
					if (StringUtil.emailFormat(usernameEdit.getText()
							.toString())) {
						msg.arg1 = 1;
					}
					UserMsgBean userMsgBean = gson.fromJson(jsonObj.toString(),
							UserMsgBean.class);
					UserInfoBean userInfo = new UserInfoBean();
					userInfo.setAppId(TorveRiaSDK.getInstance().getGameBean().getAppId());
					userInfo.setUserId(userMsgBean.getData().getUserId());
					userInfo.setUserName(userMsgBean.getData().getUserName());
					userInfo.setUserType(userMsgBean.getData().getUserType());
					userInfo.setAccountType(userMsgBean.getData()
							.getAccountType());
					// The stored password comes from the confirmation field, trimmed.
					userInfo.setUserPassword(passwordAgainEdit.getText()
							.toString().trim());
					userInfo.setEmail(userMsgBean.getData().getEmail());
					userInfo.setClientDate(time);
					userInfo.setToken(token);

					TorveRiaSDK.getInstance().getGameBarManager().setLogin(true);

					// User type 0 puts the game bar into visitor mode.
					if (userInfo.getUserType() == 0) {
						TorveRiaSDK.getInstance().getGameBarManager().setVistor(true);
					} else {
						TorveRiaSDK.getInstance().getGameBarManager().setVistor(false);
					}

					boolean isFloatContent = TorveRiaSDK.getInstance()
							.getGameBarManager().ismIsFloatContent();
					// The update flag is cleared only when the account has a non-empty email and
					// the float content flag is off; otherwise it is set.
					if (!userInfo.getEmail().equals("") && !isFloatContent) {
						TorveRiaSDK.getInstance().getGameBarManager().setUpdate(false);

					} else {
						TorveRiaSDK.getInstance().getGameBarManager().setUpdate(true);
					}
					// The user manager is set first, then the database row and last-login record
					// for this appId, and finally the analytics call.
					TorveRiaSDK.getInstance().getUserManager().setUserInfoBean(userInfo);
					// 保存或更新userInfo到数据库
					TorveRiaSDK.getInstance()
							.getDbManager()
							.insertOrUpdate(userInfo,
									false);
					int appId = userInfo.getAppId();
					TorveRiaSDK.getInstance().getDbManager()
							.insertLastLogin(appId,
									userInfo.getUserId());
					TorveRiaSDK.getInstance().getAnalysis()
							.onRegister(userInfo.getUserId(), this);
				} else if (requestType == 7) {
					// Request type 7 applies the returned email to the in-memory user, clears the
					// update flag and writes the email to the database for this appId.
					msg.arg1 = 2;
					UserMsgBean userMsgBean = gson.fromJson(jsonObj.toString(),
							UserMsgBean.class);
					TorveRiaSDK.getInstance().getUserManager().getUserInfo()
							.setEmail(userMsgBean.getData().getEmail());
					TorveRiaSDK.getInstance().getGameBarManager().setUpdate(false);
					TorveRiaSDK.getInstance()
							.getDbManager()
							.updateUserEmail(
									userMsgBean.getData().getEmail(),
									userMsgBean.getData().getUserId(),
									TorveRiaSDK.getInstance().getGameBean().getAppId());
				}
				mHandler.sendMessage(msg);

			} else {
				Message msg = new Message();
				msg.what = 1;
				// Code 101 maps to arg1 3; every other non-200 code maps to arg1 4.
				if (code == 101) {
					msg.arg1 = 3;
				} else {
					msg.arg1 = 4;
				}
				mHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			// Invalid JSON or a missing field is reported as a fault carrying the not-connected
			// string resource id.
			onFault(requestType, ResourceUtil.getStringId(this, "error_net_not_connected"));
		}
	}

	@Override
	public void onFault(int requestType, int errorCode) {

		Message msg = new Message();
		msg.what = 2;
		// Only the error code travels, in arg1; the request type is not passed on.
		msg.arg1 = errorCode;
		mHandler.sendMessage(msg);

	}

	Handler mHandler = new RegisterHandler(this);

}
