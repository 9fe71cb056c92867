/*
 * Holds the zone, role and device details of a player, set one by one through setters.
 * getParamMaps then sends all thirteen fields plus a sign. Unset ints go out as 0 and unset
 * strings as null.
 */
package com.garlelio.sdk.bean.param;

import com.garlelio.sdk.util.CryptogramUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The form that records the player's zone and role (client/user/bindZone).
 */
public class BindZoneFormBean {
	private int appId;
	private int userId;
	private String gameZoneId;
	private int source;
	private int network;
	private String model;
	private String operatorOs;
	private String deviceNo;
	private String roleId;
	private String level;
	private String version;
	private String channelID;
	private String device;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setGameZoneId(String gameZoneId) {
		this.gameZoneId = gameZoneId;
	}

	public void setSource(int source) {
		this.source = source;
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

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	// sign = MD5(appId + userId + gameZoneId + source + channelID + appKey), joined with no separator
	public Map<String, Object> getParamMaps(String appKey) {
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("appId", appId);
		maps.put("userId", userId);
		maps.put("gameZoneId", gameZoneId);
		// source is an int, so it is appended to the sign as decimal text.
		maps.put("source", source);
		// network through device are sent but are not signed; only appId, userId, gameZoneId,
		// source and channelID feed the sign, with the key last.
		maps.put("network", network);
		maps.put("model", model);
		maps.put("operatorOs", operatorOs);
		maps.put("deviceNo", deviceNo);
		maps.put("roleId", roleId);
		maps.put("level", level);
		maps.put("version", version);
		maps.put("channelID", channelID);
		maps.put("device", device);
		// Example: appId 3, userId 40, gameZoneId z1, source 2, channelID c and key K give
		// MD5("340z12cK"). A null gameZoneId or channelID is appended as "null".
		maps.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
				.append(appId)
				.append(userId)
				.append(gameZoneId)
				.append(source)
				.append(channelID)
				.append(appKey)
				.toString()));
		return maps;
	}
}
