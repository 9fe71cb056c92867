/*
 * Collects a guest's chosen name, password and e-mail through setters. getParamMaps builds the
 * request map from them and adds an MD5 sign keyed by the app key.
 */
package com.garlelio.sdk.bean.param;

import com.garlelio.sdk.util.CryptogramUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The form that turns a guest into a named account (client/user/88box/bindVisitor).
 */
public class BindVistorFormBean {
	private int appId;
	private int userId;
	private String userName;
	private String password;
	private String email;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	// sign = MD5(appId + userId + userName + password + appKey), joined with no separator
	public Map<String, Object> getParamMaps(String appKey) {
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("appId", appId);
		maps.put("userId", userId);
		maps.put("userName", userName);
		maps.put("password", password);
		// email is sent but is not part of the sign, so its value does not change the sign.
		maps.put("email", email);
		// Example: appId 1, userId 20, userName bob, password pw and key K sign MD5("120bobpwK").
		// A null name or password is appended as "null".
		maps.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
				.append(appId)
				.append(userId)
				.append(userName)
				.append(password)
				.append(appKey)
				.toString()));
		return maps;
	}
}
