/*
 * Builds and sends the SDK's account requests: login, register, password change and reset,
 * password check, visitor upgrade, email binding and zone binding. Each request method first
 * stores a numeric code in the shared operator field. It then sends a signed form or map to a path
 * under the game's base URL through HttpConnectionUtil, with this object as the response callback.
 * onComplete and onFault read that field to decide what to do with the answer. Zone-binding
 * replies (14) are parsed here for first-role analytics, and every other reply is forwarded with
 * its code to an IDispatcherCallback.
 */
package com.garlelio.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.bean.RoleBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.param.BindEmailFormBean;
import com.garlelio.sdk.bean.param.BindVistorFormBean;
import com.garlelio.sdk.bean.param.BindZoneFormBean;
import com.garlelio.sdk.bean.param.ChangePwdFormBean;
import com.garlelio.sdk.bean.param.UserFormBean;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.DeviceUtil;
import com.garlelio.sdk.util.HttpConnectionUtil;
import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户登录、注册等业务类
 */
public class UserManager implements HttpConnectionUtil.HttpConnectionCallback {
	public static final String TAG = UserManager.class.getName();

	/**
	 * Set only through setUserInfoBean; both bindZone methods dereference it, so a user must be
	 * set first.
	 */
	private UserInfoBean userInfoBean;
	/**
	 * Code of the most recently started request. One field serves all requests, so if two overlap,
	 * both replies are handled under the later code. Codes used: 1 login, 3 forgot password, 4
	 * visitor bind, 5 password check, 6 password change, 7 email bind, 14 zone bind, plus whatever
	 * register is given.
	 */
	private int operator = -1;
	private Context context;
	private GameBean gameBean;

	public UserManager (Context context, GameBean gameBean){
		this.context = context;
		this.gameBean = gameBean;
	}
	/**
	 * 登陆
	 * 
	 * @param userName
	 * @param password
	 * @param accountType
	 */
	public void login(String userName, String password, int accountType) {
		operator = 1;
		// The base URL is a plain prefix with no separator added, so it must end with "/"; a base
		// ending in "/api/" gives "/api/client/user/88box/login".
		StringBuffer url = new StringBuffer(gameBean.getUrl())
				.append("client/user/88box/login");

		// The form carries operator 0, userType 1 and empty third-party id and email, while the
		// field is set to 1 only for routing the reply.
		UserFormBean userFormBean = buildUserForm(0, userName, password, "", "",
				1, accountType, null);
		// login and register pass the static SDK listener here; every other request passes null.
		HttpConnectionUtil.asyncConnect(url.toString(),
				userFormBean.getParamMaps(gameBean.getAppKey()),
				HttpConnectionUtil.HttpMethod.POST, TorveRiaSDK.sdkCallbacks, this);
	}

	/**
	 * 注册
	 * 
	 * @param userName
	 * @param password
	 * @param accountType
	 * @param email
	 */
	public void register(int operator, String userName, String password,
			int accountType, String thirdId, String email, String exInfo) {
		// The caller's code both tags the reply and goes into the form. Operator 2 sends userType
		// 0 and any other sends 1; for example, register(2, ...) yields userType 0.
		this.operator = operator;
		StringBuffer url = new StringBuffer(gameBean.getUrl())
				.append("client/user/88box/register");
		UserFormBean userFormBean = buildUserForm(operator, userName, password,
				thirdId, email, operator == 2 ? 0 : 1, accountType, exInfo);
		HttpConnectionUtil.asyncConnect(url.toString(), userFormBean
				.getParamMaps(gameBean.getAppKey()), HttpConnectionUtil.HttpMethod.POST,
				TorveRiaSDK.sdkCallbacks, this);
	}

	/**
	 * 修改密码
	 * 
	 * @param password
	 * @param newPassword
	 * @param userId
	 */
	public void modifyPwd(String password, String newPassword, int userId) {
		operator = 6;
		StringBuffer url = new StringBuffer(gameBean.getUrl())
				.append("client/user/88box/changePwd");
		ChangePwdFormBean changePwdFormBean = new ChangePwdFormBean();
		changePwdFormBean.setAppId(gameBean.getAppId());
		changePwdFormBean.setUserId(userId);
		changePwdFormBean.setPassword(password);
		changePwdFormBean.setNewPassword(newPassword);

		// As with the other form beans, the parameters and signature come from getParamMaps with
		// the app key.
		HttpConnectionUtil.asyncConnect(url.toString(),
				changePwdFormBean.getParamMaps(gameBean.getAppKey()),
				HttpConnectionUtil.HttpMethod.POST, null, this);
	}

	/**
	 * 游客升级注册
	 * 
	 * @param userId
	 * @param userName
	 * @param password
	 * @param email
	 */
	public void bindAccount(int userId, String userName, String password,
			String email) {
		operator = 4;
		StringBuffer url = new StringBuffer(gameBean.getUrl())
				.append("client/user/88box/bindVisitor");

		BindVistorFormBean bindVistorFormBean = new BindVistorFormBean();
		bindVistorFormBean.setAppId(gameBean.getAppId());
		bindVistorFormBean.setUserId(userId);
		bindVistorFormBean.setUserName(userName);
		bindVistorFormBean.setPassword(password);
		bindVistorFormBean.setEmail(email);

		// The visitor's existing userId is sent together with the new name, password and email, so
		// the account is upgraded in place rather than created.
		HttpConnectionUtil.asyncConnect(url.toString(),
				bindVistorFormBean.getParamMaps(gameBean.getAppKey()),
				HttpConnectionUtil.HttpMethod.POST, null, this);
	}

	public void bindEmail(int userId, String password, String email) {
		operator = 7;
		StringBuffer url = new StringBuffer(gameBean.getUrl())
				.append("client/user/operatorEmail");

		BindEmailFormBean bindEmailFormBean = new BindEmailFormBean();
		bindEmailFormBean.setAppId(gameBean.getAppId());
		bindEmailFormBean.setUserId(userId);
		bindEmailFormBean.setEmail(email);

		HttpConnectionUtil.asyncConnect(url.toString(),
				bindEmailFormBean.getParamMaps(gameBean.getAppKey()),
				HttpConnectionUtil.HttpMethod.POST, null, this);
	}

	/**
	 * 忘记密码-走的是get方式
	 * 
	 * @param userName
	 */
	public void forgetPwd(String userName) {
		operator = 3;
		// The MD5 signature covers appId, userName and the app key joined with no separator. App
		// id 12 and name "bob" sign "12bob" followed by the key. The same hash goes into both the
		// map and the URL path.
		StringBuffer url = new StringBuffer(gameBean.getUrl());
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", String.valueOf(gameBean.getAppId()));
		map.put("userName", userName);
		StringBuffer signureStr = new StringBuffer();
		signureStr.append(String.valueOf(gameBean.getAppId()));
		signureStr.append(userName);
		signureStr.append(gameBean.getAppKey());
		map.put("sign", CryptogramUtil.encryptMD5(signureStr.toString()));

		url.append("client/user/forgetPwd/").append(gameBean.getAppId())
				.append("/").append(Uri.encode(userName)).append("/")
				.append(CryptogramUtil.encryptMD5(signureStr.toString()));
		HttpConnectionUtil.asyncConnect(url.toString(), map,
				HttpConnectionUtil.HttpMethod.GET, null, this);
	}

	/**
	 * 验证密码-走的是post方式，密码不放在网址中
	 * 
	 * @param userId
	 *            ,password
	 */
	public void vertifyPwd(int userId, String password) {
		operator = 5;
		StringBuffer url = new StringBuffer(gameBean.getUrl());
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", String.valueOf(gameBean.getAppId()));
		// The signature joins appId, userId, password and app key in that order. App 12, user 345
		// and password "pw" sign "12345pw" followed by the key. The password goes only in the POST
		// body, never in the URL.
		map.put("userId", userId);
		map.put("password", password);
		StringBuffer signureStr = new StringBuffer();
		signureStr.append(String.valueOf(gameBean.getAppId()));
		signureStr.append(userId);
		signureStr.append(password);
		signureStr.append(gameBean.getAppKey());
		map.put("sign", CryptogramUtil.encryptMD5(signureStr.toString()));

		url.append("client/user/verifyPassword");
		HttpConnectionUtil.asyncConnect(url.toString(), map,
				HttpConnectionUtil.HttpMethod.POST, null, this);
	}

	/**
	 * 绑定区服
	 */
	public void bindZone() {
		operator = 14;
		StringBuffer bindZone = new StringBuffer(gameBean.getUrl())
				.append("client/user/bindZone");
		// Needs a registered game listener; the role's zone, id and level are asked of the game at
		// call time.
		RoleBean roleBean = TorveRiaSDK.gameCallbacks.onRoleInfo();
		BindZoneFormBean bindZoneFormBean = new BindZoneFormBean();
		bindZoneFormBean.setAppId(gameBean.getAppId());
		bindZoneFormBean.setUserId(userInfoBean.getUserId());
		bindZoneFormBean.setGameZoneId(roleBean.getGameZoneId());
		bindZoneFormBean.setSource(1);
		// Network is 0 on Wi-Fi and 1 on anything else, and source is 1 in every form built in
		// this class.
		bindZoneFormBean.setNetwork(NetWorkUtil.isWifiConnect(context) ? 0 : 1);
		bindZoneFormBean.setModel(Build.MODEL);
		// The OS string is "android" followed directly by the release, with no space.
		bindZoneFormBean.setOperatorOs("android" + Build.VERSION.RELEASE);
		bindZoneFormBean.setDeviceNo(DeviceUtil.getDeviceId(context));
		bindZoneFormBean.setRoleId(roleBean.getRoleId());
		bindZoneFormBean.setLevel(roleBean.getLevel());
		bindZoneFormBean.setVersion(DeviceUtil.getVersion(context));
		bindZoneFormBean.setChannelID(DeviceUtil.getChannelID(context));
		bindZoneFormBean.setDevice(DeviceUtil.getLocalMacAddress(context));
		HttpConnectionUtil.asyncConnect(bindZone.toString(),
				bindZoneFormBean.getParamMaps(gameBean.getAppKey()),
				HttpConnectionUtil.HttpMethod.POST, null, this);
	}

	
	/**
	 * Same request as bindZone() with the zone, role and level supplied by the caller;
	 * userInfoBean must still be set.
	 */
	public void bindZone(String gameZoneId, String roleId, String level) {
		operator = 14;
		StringBuffer bindZone = new StringBuffer(gameBean.getUrl())
				.append("client/user/bindZone");
		BindZoneFormBean bindZoneFormBean = new BindZoneFormBean();
		bindZoneFormBean.setAppId(gameBean.getAppId());
		bindZoneFormBean.setUserId(userInfoBean.getUserId());
		bindZoneFormBean.setGameZoneId(gameZoneId);
		bindZoneFormBean.setSource(1);
		bindZoneFormBean.setNetwork(NetWorkUtil.isWifiConnect(context) ? 0 : 1);
		bindZoneFormBean.setModel(Build.MODEL);
		bindZoneFormBean.setOperatorOs("android" + Build.VERSION.RELEASE);
		bindZoneFormBean.setDeviceNo(DeviceUtil.getDeviceId(context));
		bindZoneFormBean.setRoleId(roleId);
		bindZoneFormBean.setLevel(level);
		bindZoneFormBean.setVersion(DeviceUtil.getVersion(context));
		bindZoneFormBean.setChannelID(DeviceUtil.getChannelID(context));
		bindZoneFormBean.setDevice(DeviceUtil.getLocalMacAddress(context));
		HttpConnectionUtil.asyncConnect(bindZone.toString(),
				bindZoneFormBean.getParamMaps(gameBean.getAppKey()),
				HttpConnectionUtil.HttpMethod.POST, null, this);
	}

	/**
	 * 获取用户信息
	 */
	public UserInfoBean getUserInfo() {
		return userInfoBean;
	}

	/**
	 * 设置用户信息
	 */
	public void setUserInfoBean(UserInfoBean userInfoBean) {
		this.userInfoBean = userInfoBean;
	}

	/**
	 * 构建用户登录、注册表单信息
	 * 
	 * @param operator
	 * @param userName
	 * @param password
	 * @param thirdPartyId
	 * @param email
	 * @param accountType
	 */
	private UserFormBean buildUserForm(int operator, String userName,
			String password, String thirdPartyId, String email, int userType,
			int accountType, String exInfo) {
		UserFormBean userFormBean = new UserFormBean();
		userFormBean.setOperator(operator);
		userFormBean.setAppId(gameBean.getAppId());
		userFormBean.setUserName(userName);
		userFormBean.setPassword(password);
		userFormBean.setSource(1);
		userFormBean.setThirdPartyId(thirdPartyId);
		userFormBean.setEmail(email);
		userFormBean.setUserType(userType);
		userFormBean.setAccountType(accountType);
		userFormBean.setUserChannel(0);
		// userChannel is fixed at 0, and the advertising channel comes from the device channel id.
		userFormBean.setAdvChannel(DeviceUtil.getChannelID(context));
		userFormBean.setNetwork(NetWorkUtil.isWifiConnect(context) ? 0 : 1);
		userFormBean.setModel(Build.MODEL);
		userFormBean.setOperatorOs("android" + Build.VERSION.RELEASE);
		userFormBean.setDeviceNo(DeviceUtil.getDeviceId(context));
		userFormBean.setDevice(DeviceUtil.getLocalMacAddress(context));
		// A null exInfo is sent as an empty string, so the field is never absent from the form.
		userFormBean.setExInfo(exInfo == null ? "" : exInfo);
		return userFormBean;
	}

	@Override
	public void onComplete(String response, Object data) {
		Log.d(TAG, "response back===" + response);
		// Only zone-binding replies are parsed here. The reply is JSON, and an isFirstFlag of 0
		// marks a first bind, which is reported to analytics as role creation.
		if (operator == 14) {
			// A malformed reply, or a context that is not an Activity, throws inside this block.
			// The catch drops every exception, so such a reply only skips the analytics call.
			try {
				JSONObject json = new JSONObject(response);
				if (json.has("isFirstFlag")) {
					int isFirstFlag = json.getInt("isFirstFlag");
					if (isFirstFlag == 0) {
						TorveRiaSDK.getInstance().getAnalysis()
								.onCreateRole((Activity) context);
					}
				}
			} catch (Exception e) {
			}

			Log.d(TAG, "response bindzone===" + response);
		} else {
			// a login or register answer goes to the screen that asked
			IDispatcherCallback callback = data != null ? (IDispatcherCallback) data : TorveRiaSDK.sdkCallbacks;
			// A non-null data must be an IDispatcherCallback or the cast above throws. With no
			// data, the static SDK listener is used, and if that is also null the reply is
			// dropped.
			if (callback != null) {				
				callback.onFinished(operator, response);					
			}
		}
	}

	@Override
	public void onFault() {
		// A failed zone bind is only logged. Any other failure goes to the SDK listener with its
		// operator code and the not-connected string id, or is dropped if no listener is set.
		if (operator == 14) {
			Log.d(TAG, "response bindzone fault===");
		} else {
			if (TorveRiaSDK.sdkCallbacks != null) {
				TorveRiaSDK.sdkCallbacks.onFault(operator, ResourceUtil
						.getStringId(context, "error_net_not_connected"));
			}
		}
	}
}
