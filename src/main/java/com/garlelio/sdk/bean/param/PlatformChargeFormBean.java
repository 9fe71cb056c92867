package com.garlelio.sdk.bean.param;

import com.garlelio.sdk.util.CryptogramUtil;

import java.util.Map;

/**
 * The platform-coin payment form (client/order/platformCoin/deduct).
 */
public class PlatformChargeFormBean extends CardChargeByWebFormBean {
	private String platformCoin;

	public void setPlatformCoin(String platformCoin) {
		this.platformCoin = platformCoin;
	}

	// sign = MD5(appId + userId + gameOrderId + gameZoneId + platformCoin + productId + source + advChannel + appKey), joined with no separator
	@Override
	public Map<String, Object> getParamMaps(String appKey) {
		Map<String, Object> maps = super.getParamMaps(appKey);
		maps.put("platformCoin", platformCoin);
		maps.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
				.append(appId)
				.append(userId)
				.append(gameOrderId)
				.append(gameZoneId)
				.append(platformCoin)
				.append(productId)
				.append(source)
				.append(advChannel)
				.append(appKey)
				.toString()));
		return maps;
	}
}
