package com.garlelio.sdk.bean.param;

import com.garlelio.sdk.util.CryptogramUtil;

import java.util.Map;

/**
 * The card charge form (client/order/cardCharge).
 */
public class CardChargeFormBean extends CardChargeByWebFormBean {
	private String serialNo;
	private String pin;

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	// sign = MD5(appId + userId + gameOrderId + gameZoneId + serialNo + pin + channel + cardType + source + advChannel + appKey), joined with no separator
	@Override
	public Map<String, Object> getParamMaps(String appKey) {
		Map<String, Object> maps = super.getParamMaps(appKey);
		maps.put("serialNo", serialNo);
		maps.put("pin", pin);
		maps.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
				.append(appId)
				.append(userId)
				.append(gameOrderId)
				.append(gameZoneId)
				.append(serialNo)
				.append(pin)
				.append(channel)
				.append(cardType)
				.append(source)
				.append(advChannel)
				.append(appKey)
				.toString()));
		return maps;
	}
}
