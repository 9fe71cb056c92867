package com.garlelio.sdk.bean.param;

import com.garlelio.sdk.util.CryptogramUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform-coin balance query (client/order/platformCoin/platformRemain); its sign is also the
 * last path segment.
 */
public class QueryPlatformCoinForBean {
	private int appId;
	private String productId;
	private int userId;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	// sign = MD5(appId + productId + userId + appKey), joined with no separator
	public Map<String, Object> getParamMaps(String appKey) {
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("appId", appId);
		maps.put("productId", productId);
		maps.put("userId", userId);
		maps.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
				.append(appId)
				.append(productId)
				.append(userId)
				.append(appKey)
				.toString()));
		return maps;
	}
}
