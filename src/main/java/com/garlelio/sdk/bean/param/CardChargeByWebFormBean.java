/*
 * Collects the parameters of a card or wallet web charge through setters, and getParamMaps turns
 * them into a request map with an MD5 sign. Fields left unset are sent as 0 or null.
 * CardChargeFormBean and PlatformChargeFormBean extend this class: they reuse its map, add their
 * own keys and replace only the sign, which reads these package-access fields directly.
 */
package com.garlelio.sdk.bean.param;

import com.garlelio.sdk.util.CryptogramUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The card or wallet charge made on the server's web page (client/order/cardWebCharge).
 */
public class CardChargeByWebFormBean {
	/**
	 * appId through advChannel, apart from productId, feed this class's sign; productId and the
	 * fields after advChannel are sent in the map but are not part of it.
	 */
	int appId;
	int userId;
	String gameOrderId;
	String gameZoneId;
	String productId;
	int source;
	int channel;
	int cardType;
	String advChannel;
	private String deviceNo;
	private String device;
	private int network;
	private String model;
	private String operatorOs;
	private String roleId;
	private String level;
	private String version;
	private String clientDate;
	private String exinfo;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setGameOrderId(String gameOrderId) {
		this.gameOrderId = gameOrderId;
	}

	public void setGameZoneId(String gameZoneId) {
		this.gameZoneId = gameZoneId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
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

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setClientDate(String clientDate) {
		this.clientDate = clientDate;
	}

	public void setExinfo(String exinfo) {
		this.exinfo = exinfo;
	}

	// sign = MD5(appId + userId + gameOrderId + gameZoneId + channel + cardType + source + advChannel + appKey), joined with no separator
	public Map<String, Object> getParamMaps(String appKey) {
		// Each call builds a new HashMap, so subclasses can add keys to the map returned here and
		// overwrite its "sign".
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("appId", appId);
		maps.put("userId", userId);
		maps.put("gameOrderId", gameOrderId);
		maps.put("gameZoneId", gameZoneId);
		maps.put("productId", productId);
		maps.put("source", source);
		maps.put("channel", channel);
		maps.put("cardType", cardType);
		maps.put("advChannel", advChannel);
		maps.put("deviceNo", deviceNo);
		maps.put("device", device);
		maps.put("network", network);
		maps.put("model", model);
		maps.put("operatorOs", operatorOs);
		maps.put("roleId", roleId);
		maps.put("level", level);
		maps.put("version", version);
		maps.put("clientDate", clientDate);
		maps.put("exinfo", exinfo);
		// Values are appended in a fixed order with no separators, and StringBuffer writes a null
		// String as "null". For example, appId 7, userId 42, gameOrderId "G1", gameZoneId "Z1",
		// channel 3, cardType 5, source 1, advChannel "ad" and appKey "k" give "742G1Z1351adk"
		// before hashing, so reordering these appends changes the sign for the same values.
		maps.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
				.append(appId)
				.append(userId)
				.append(gameOrderId)
				.append(gameZoneId)
				.append(channel)
				.append(cardType)
				.append(source)
				.append(advChannel)
				.append(appKey)
				.toString()));
		return maps;
	}
}
