/*
 * Collects the fields through setters, then getParamMaps turns them into a request map and adds an
 * MD5 sign computed with the app key.
 */
package com.garlelio.sdk.bean.param;

import com.garlelio.sdk.util.CryptogramUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The bind-e-mail form (client/user/operatorEmail).
 */
public class BindEmailFormBean {
	private int appId;
	private int userId;
	private String email;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	// sign = MD5(appId + userId + email + appKey), joined with no separator
	public Map<String, Object> getParamMaps(String appKey) {
		// A HashMap, so key order is not fixed; the server matches fields by name.
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("appId", appId);
		maps.put("userId", userId);
		maps.put("email", email);
		maps.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
				.append(appId)
				.append(userId)
				.append(email)
				.append(appKey)
				.toString()));
		return maps;
	}
}
