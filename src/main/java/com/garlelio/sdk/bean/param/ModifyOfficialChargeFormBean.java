/*
 * Carries the Google Play purchase data and device details for the post-charge request, and
 * getParamMaps flattens them into one map with an MD5 sign. This form holds no appId or userId.
 * Only transactionId, receipt, signature and advChannel, followed by the app key, go into the
 * sign; the device fields are sent in the map but are not part of it.
 */
package com.garlelio.sdk.bean.param;

import com.garlelio.sdk.util.CryptogramUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The Google Play post-charge form (client/order/officialPostCharge): the purchase receipt and its
 * Play signature for the order the pre-charge opened.
 */
public class ModifyOfficialChargeFormBean {
	/**
	 * The first value appended to the sign, so it must be set before getParamMaps for the sign to
	 * cover a real id rather than "null".
	 */
	private String transactionId;
	private String receipt;
	private String signature;
	private String advChannel;
	private String deviceNo;
	private String device;
	private int network;
	private String model;
	private String operatorOs;
	private String roleId;
	private String level;
	private String version;
	private String clientDate;

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}

	public void setSignature(String signature) {
		this.signature = signature;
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

	// sign = MD5(transactionId + receipt + signature + advChannel + appKey), joined with no separator
	public Map<String, Object> getParamMaps(String appKey) {
		// Each call builds a new map; network goes out as 0 and any unset String as null.
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("transactionId", transactionId);
		maps.put("receipt", receipt);
		maps.put("signature", signature);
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
		// With transactionId "T1", receipt "R", signature "S", advChannel "ad" and appKey "k", the
		// hashed string is "T1RSadk"; any unset String among them appends as "null".
		maps.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
				.append(transactionId)
				.append(receipt)
				.append(signature)
				.append(advChannel)
				.append(appKey)
				.toString()));
		return maps;
	}
}
