/*
 * Builds the account-management screen and handles the server replies to the two bind requests it
 * can start. onCreate picks a portrait or landscape layout from the SDK direction. It then shows
 * either the registered panel for user type 1, with a masked email and the modify-password,
 * bind-email and switch-account rows, or the guest panel with the fields that turn a guest into a
 * registered account. The activity registers itself with TorveRiaSDK.addSDKListener, so request
 * results arrive in onFinished or onFault. These update the user info, the game bar flags and the
 * local database, then post a Message to mHandler with what 0 for success, 1 for a server refusal
 * or 2 for a failure.
 */
package com.garlelio.sdk.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.UserMsgBean;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.DeviceUtil;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.StringUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

//功能描述：账号管理activity
public class CGAccountManageActivity extends SuperActivity implements
		IDispatcherCallback {

	/**
	 * Used as the log tag in onFinished.
	 */
	public static final String TAG = CGAccountManageActivity.class.getName();
	private TextView accountHistoryText;
	private TextView titleText, accountNameText, bindEmailText,
			changeAccountText;
	private Button bindButton;
	private TableRow bindAccountRow, changeAccountRow, modifyPasswordRow;
	/**
	 * These guest-panel fields are assigned only when the user type is not 1, and onFinished reads
	 * them on its result 4 path.
	 */
	EditText nameEdit, passwordEdit, confirmPasswordEdit;
	String passWord;
	UserInfoBean userInfo;
	private int userType;
	private GameBean gameBean;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Direction 1 means portrait and 0 means landscape. If the device is currently in the
		// other orientation, the matching orientation is requested before the layout is set. Any
		// other value sets no layout.
		if (TorveRiaSDK.getInstance().getDrection() == 1) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			this.setContentView(ResourceUtil.getLayoutId(this,
					"cg_account_manager_activity_portrait"));
		} else if (TorveRiaSDK.getInstance().getDrection() == 0) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			this.setContentView(ResourceUtil.getLayoutId(this,
					"cg_account_manager_activity"));
		}

		// The user info read here decides which panel is shown. gameBean is kept so that
		// onFinished can put its app id on the saved record.
		userInfo = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
		gameBean = TorveRiaSDK.getInstance().getGameBean();
		userType = userInfo.getUserType();

		titleText = (TextView) this.findViewById(ResourceUtil.getId(this,
				"cg_tv_title"));
		accountNameText = (TextView) this.findViewById(ResourceUtil.getId(this,
				"cg_account_balance"));
		// Account types 2 and 4 show the nickname instead of the user name. The same two types
		// also have the password and bind rows locked further down.
		if (userInfo.getAccountType() == 2 || userInfo.getAccountType() == 4) {
			accountNameText.setText(userInfo.getNickName());
		} else {
			accountNameText.setText(userInfo.getUserName());
		}

		((TextView) this.findViewById(ResourceUtil.getId(this, "cg_device_tx")))
				.setText(DeviceUtil.getDeviceId(this));

		changeAccountText = (TextView) this.findViewById(ResourceUtil.getId(
				this, "cg_change_account"));

		TableLayout normalLayout = (TableLayout) this.findViewById(ResourceUtil
				.getId(this, "normal_accont"));
		LinearLayout visitorLayout = (LinearLayout) this.findViewById(ResourceUtil
				.getId(this, "guest_ll"));
		// User type 1 gets the registered panel and its title; every other value gets the bind
		// form with the bind-account title.
		if (userType == 1) {
			titleText.setText(getString(ResourceUtil.getStringId(this,
					"ui_user_title")));
			normalLayout.setVisibility(View.VISIBLE);
			visitorLayout.setVisibility(View.GONE);
			changeAccountText.setVisibility(View.GONE);

			modifyPasswordRow = (TableRow) this
					.findViewById(ResourceUtil.getId(this,
							"cg_tr_modify_pass"));

			bindEmailText = (TextView) this.findViewById(ResourceUtil.getId(
					this, "cg_bind_email"));
			// 绑定账号跳转至绑定邮箱密码框界面
			bindAccountRow = (TableRow) this.findViewById(ResourceUtil.getId(
					this, "cg_tr_bind_account"));
			bindAccountRow.setOnClickListener(new BindEmailPwdOpenListener(
					this));

			String bind_email_text = userInfo.getEmail();
			// For account types 2 and 4, the modify-password and bind rows are made non-clickable
			// and greyed to RGB 200,200,200, and the email is still shown masked if one is stored.
			if (userInfo.getAccountType() == 2
					|| userInfo.getAccountType() == 4) {
				modifyPasswordRow.setClickable(false);
				bindAccountRow.setClickable(false);
				bindEmailText.setTextColor(Color.argb(255, 200, 200, 200));
				((TextView) this.findViewById(ResourceUtil.getId(this,
						"modifyTv"))).setTextColor(Color
						.argb(255, 200, 200, 200));
				((TextView) this.findViewById(ResourceUtil.getId(this,
						"cg_tv_bind_account"))).setTextColor(Color.argb(255,
						200, 200, 200));
				if (!bind_email_text.equals("")) {
					// 只遮盖邮箱前缀部分
					String email_prefix = bind_email_text.split("@")[0];
					if (email_prefix.length() == 1
							|| email_prefix.length() == 2) {
						String min = email_prefix.substring(0, 1);
						bind_email_text = new StringBuffer(min).append("*****")
								.append(bind_email_text.substring(email_prefix.length()))
								.toString();
					} else {
						bind_email_text = bind_email_text.substring(0, 1) + "*****"
								+ bind_email_text.substring(email_prefix.length() - 1);
					}
					bindEmailText.setText("Email:" + bind_email_text);
				} else {
					bindEmailText.setText("");
				}
			} else {
				// Only accounts that are not type 2 or 4 get a listener that opens the
				// modify-password screen.
				modifyPasswordRow
						.setOnClickListener(new ModifyPwdOpenListener(this));

				// Once an email is stored, the bind row is disabled and greyed, so the row works
				// only while the email is empty.
				if (!bind_email_text.equals("")) {
					// 只遮盖邮箱前缀部分
					String email_prefix = bind_email_text.split("@")[0];
					if (email_prefix.length() == 1
							|| email_prefix.length() == 2) {
						String min = email_prefix.substring(0, 1);
						bind_email_text = new StringBuffer(min).append("*****")
								.append(bind_email_text.substring(email_prefix.length()))
								.toString();
					} else {
						bind_email_text = bind_email_text.substring(0, 1) + "*****"
								+ bind_email_text.substring(email_prefix.length() - 1);
					}
					bindEmailText.setText("Email:" + bind_email_text);
					bindAccountRow.setClickable(false);
					bindEmailText.setTextColor(Color.argb(255, 200, 200, 200));
					((TextView) this.findViewById(ResourceUtil.getId(this,
							"cg_tv_bind_account"))).setTextColor(Color.argb(
							255, 200, 200, 200));
				}
			}

			// The switch-account row is wired only in the registered panel. Guests use
			// changeAccountText instead, which goes through a confirmation listener.
			changeAccountRow = (TableRow) this.findViewById(ResourceUtil.getId(
					this, "cgS_tr_change_account"));
			changeAccountRow.setOnClickListener(new SwitchAccountListener(this));
		} else {
			titleText.setText(getString(ResourceUtil.getStringId(this,
					"ui_bind_account_title")));
			normalLayout.setVisibility(View.GONE);
			visitorLayout.setVisibility(View.VISIBLE);

			nameEdit = (EditText) this.findViewById(ResourceUtil.getId(
					this, "bind_name_et"));

			passwordEdit = (EditText) this.findViewById(ResourceUtil.getId(
					this, "bind_pwd_et_"));

			// Password-type fields can switch to a monospace face; setting DEFAULT keeps both
			// password fields matching the name field.
			passwordEdit.setTypeface(Typeface.DEFAULT);

			confirmPasswordEdit = (EditText) this.findViewById(ResourceUtil.getId(
					this, "bind_confirmpwd_et"));

			confirmPasswordEdit.setTypeface(Typeface.DEFAULT);

			bindButton = (Button) this.findViewById(ResourceUtil.getId(this,
					"cg_bindaccount_btn"));
			// bindClickListener is a field initializer, so it already exists here even though it
			// is declared after onCreate.
			bindButton.setOnClickListener(bindClickListener);

			// In the guest panel, the switch-account text is greyed but stays clickable and opens
			// a confirmation first.
			changeAccountText.setTextColor(Color.GRAY);
			changeAccountText
					.setOnClickListener(new SwitchAccountConfirmListener(this));
		}

		accountHistoryText = (TextView) this.findViewById(ResourceUtil.getId(
				this, "cg_tv_account_history"));
		// The order-history link, the back arrow and the close button are wired for both panels.
		accountHistoryText.setOnClickListener(new OrderHistoryOpenListener(
				this));

		ImageView img = (ImageView) this.findViewById(ResourceUtil.getId(this,
				"cg_back_acount_head"));
		img.setOnClickListener(new AccountManageBackListener(this));

		ImageView btnClose = (ImageView) this.findViewById(ResourceUtil.getId(
				this, "cg_close_btn"));
		btnClose.setOnClickListener(new AccountManageCloseListener(this));
		TorveRiaSDK.getInstance().getGameBarManager().dismiss();

		// Registering as an SDK listener is what routes request results to onFinished and onFault.
		// It is done last, after the views those callbacks read have been looked up.
		TorveRiaSDK.addSDKListener(this);
	}

	/**
	 * Created at construction, before onCreate runs, and given to the guest panel's bind button.
	 */
	View.OnClickListener bindClickListener = new BindAccountClickListener(this);

	/**
	 * Parses the reply and treats code 200 as success. Result 4 is handled as the guest-to-account
	 * bind, and every other result as an email bind. A body that is not JSON or lacks an integer
	 * "code" throws JSONException and is reported through onFault with the network-error string
	 * id.
	 */
	@Override
	public void onFinished(int result, String content) {
		try {
			Gson gson = new Gson();
			JSONObject jsonObj = new JSONObject(content);
			LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
			if (jsonObj.getInt("code") == 200) {
				Message msg = new Message();
				msg.what = 0;
				// On a successful guest bind, arg1 is 1 when the entered name has email format and
				// 0 otherwise. The email-bind path uses 2, so the handler can tell the three cases
				// apart.
				if (result == 4) {
					msg.arg1 = 0;
					if (StringUtil.emailFormat(nameEdit.getText().toString())) {
						msg.arg1 = 1;
					}
					UserMsgBean userData = gson.fromJson(jsonObj.toString(),
							UserMsgBean.class);
					// A separate record is built from the reply and the typed fields and saved
					// with insertOrUpdate. That record stores the confirm-password text, while the
					// live user info gets the password-field text, the reply's user name and user
					// type 1.
					UserInfoBean userInfo = new UserInfoBean();
					userInfo.setAppId(gameBean.getAppId());
					userInfo.setUserId(userData.getData().getUserId());
					userInfo.setUserName(nameEdit.getText().toString());
					userInfo.setUserPassword(confirmPasswordEdit.getText().toString().trim());
					userInfo.setUserType(userData.getData().getUserType());
					userInfo.setAccountType(userData.getData().getAccountType());
					userInfo.setEmail(userData.getData().getEmail());
					String ts = DateUtil.getTimeStringFormat(new Date(),
							"yyyy-MM-dd HH:mm:ss");
					userInfo.setClientDate(ts);
					TorveRiaSDK.getInstance().getUserManager().getUserInfo()
							.setUserPassword(passwordEdit.getText().toString().trim());
					TorveRiaSDK.getInstance().getUserManager().getUserInfo()
							.setUserName(userData.getData().getUserName());
					TorveRiaSDK.getInstance().getUserManager().getUserInfo()
							.setUserType(1);// 1普通用户
					TorveRiaSDK.getInstance().getDbManager().insertOrUpdate(
							userInfo, true);
					TorveRiaSDK.getInstance().getGameBarManager()
							.setVistor(false);// 非游客
					// 弹出窗提醒用户绑定邮箱
					boolean float_show = TorveRiaSDK.getInstance()
							.getGameBarManager().ismIsFloatContent();
					// The game bar update flag is set when the new account has no email or
					// floating content is showing, and is cleared otherwise.
					if (userInfo.getEmail().equals("") || float_show) {
						TorveRiaSDK.getInstance().getGameBarManager()
								.setUpdate(true);
					} else {
						TorveRiaSDK.getInstance().getGameBarManager()
								.setUpdate(false);
					}
				} else {
					msg.arg1 = 2;
					UserMsgBean userData = gson.fromJson(jsonObj.toString(),
							UserMsgBean.class);
					// For an email bind, only the email is copied, both into the live user info
					// and into the database row found by user id and app id.
					TorveRiaSDK.getInstance().getUserManager().getUserInfo()
							.setEmail(userData.getData().getEmail());
					boolean float_show = TorveRiaSDK.getInstance()
							.getGameBarManager().ismIsFloatContent();
					if (userData.getData().getEmail().equals("") || float_show) {
						TorveRiaSDK.getInstance().getGameBarManager()
								.setUpdate(true);
					} else {
						TorveRiaSDK.getInstance().getGameBarManager()
								.setUpdate(false);
					}
					TorveRiaSDK
							.getInstance()
							.getDbManager()
							.updateUserEmail(
									userData.getData().getEmail(),
									userData.getData().getUserId(),
									TorveRiaSDK.getInstance().getGameBean()
											.getAppId());
				}
				mHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 1;
				if (result == 4) {
					msg.arg1 = ResourceUtil.getStringId(this,
							"error_108_account_already_is_bound");
				} else {
					msg.arg1 = ResourceUtil.getStringId(this,
							"hint_bind_email_fail");
				}
				mHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			onFault(result, ResourceUtil.getStringId(this, "error_net_not_connected"));
		}

	}

	/**
	 * Also reached from onFinished on a parse error. The error code travels as arg1 with what 2.
	 */
	@Override
	public void onFault(int failType, int errorCode) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = errorCode;
		mHandler.sendMessage(msg);
	}

	/**
	 * Every outcome of onFinished and onFault ends as a Message to this handler; the callbacks
	 * themselves change no views.
	 */
	Handler mHandler = new AccountManageHandler(this);
}
