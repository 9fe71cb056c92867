/*
 * Builds the parameter map for login and register requests. Setters store account, channel and
 * device values, and getParamMaps writes all seventeen fields plus an MD5 sign. Only operator,
 * appId, userName, password, source and advChannel, followed by the app key, feed the sign;
 * thirdPartyId, email, the three type fields and the device fields are sent but are not part of
 * it.
 */
package com.garlelio.sdk.bean.param;

import com.garlelio.sdk.util.CryptogramUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The login and register form (client/user/88box/login, client/user/88box/register).
 */
public class UserFormBean {
	/**
	 * operator comes first in the sign string, so the same credentials hash differently for each
	 * operator value.
	 */
	private int operator;
	private int appId;
	private String userName;
	private String password;
	private int source;
	private String thirdPartyId;
	private String email;
	private int userType;
	private int accountType;
	private int userChannel;
	private String advChannel;
	private String deviceNo;
	private String device;
	private int network;
	private String model;
	private String operatorOs;
	private String exInfo;

	public void setOperator(int operator) {
		this.operator = operator;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setThirdPartyId(String thirdPartyId) {
		this.thirdPartyId = thirdPartyId;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public void setUserChannel(int userChannel) {
		this.userChannel = userChannel;
	}

	public void setAdvChannel(String advChannel) {
		this.advChannel = advChannel;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setNetwork(int network) {
		this.network = network;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setOperatorOs(String operatorOs) {
		this.operatorOs = operatorOs;
	}

	public void setExInfo(String exInfo) {
		this.exInfo = exInfo;
	}

	// sign = MD5(operator + appId + userName + password + source + advChannel + appKey), joined with no separator
	public Map<String, Object> getParamMaps(String appKey) {
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("operator", operator);
		maps.put("appId", appId);
		maps.put("userName", userName);
		maps.put("password", password);
		maps.put("source", source);
		maps.put("thirdPartyId", thirdPartyId);
		maps.put("email", email);
		maps.put("userType", userType);
		maps.put("accountType", accountType);
		maps.put("userChannel", userChannel);
		maps.put("advChannel", advChannel);
		maps.put("deviceNo", deviceNo);
		maps.put("device", device);
		maps.put("network", network);
		maps.put("model", model);
		maps.put("operatorOs", operatorOs);
		maps.put("exInfo", exInfo);
		// For example, operator 1, appId 10, userName "u1", password "pw", source 2, advChannel
		// "ad" and appKey "k" hash "110u1pw2adk"; a null userName or password appends as "null".
		maps.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
				.append(operator)
				.append(appId)
				.append(userName)
				.append(password)
				.append(source)
				.append(advChannel)
				.append(appKey)
				.toString()));
		return maps;
	}
}
