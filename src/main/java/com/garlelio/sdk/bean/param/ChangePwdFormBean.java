/*
 * Holds a change-password request, and getParamMaps returns its four fields plus a sign computed
 * over all of them and the app key.
 */
package com.garlelio.sdk.bean.param;

import com.garlelio.sdk.util.CryptogramUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The change-password form (client/user/88box/changePwd).
 */
public class ChangePwdFormBean {
	private int appId;
	private int userId;
	private String password;
	private String newPassword;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	// sign = MD5(appId + userId + password + newPassword + appKey), joined with no separator
	public Map<String, Object> getParamMaps(String appKey) {
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("appId", appId);
		maps.put("userId", userId);
		maps.put("password", password);
		maps.put("newPassword", newPassword);
		// For example, appId 3, userId 9, password "old", newPassword "new" and appKey "k" hash
		// "39oldnewk"; a null password appends as "null".
		maps.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
				.append(appId)
				.append(userId)
				.append(password)
				.append(newPassword)
				.append(appKey)
				.toString()));
		return maps;
	}
}
