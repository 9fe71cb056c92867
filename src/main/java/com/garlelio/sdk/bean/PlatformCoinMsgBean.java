package com.garlelio.sdk.bean;

import java.io.Serializable;

/**
 * Gson view of the platformRemain reply: code (200 enough coins), money (coins the product
 * needs), remain (the balance) and productCoin. Passed on as the extra "serverBean".
 */
public class PlatformCoinMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String money;
	private String remain;
	private String productCoin;

	public int getCode() {
		return code;
	}

	public String getMoney() {
		return money;
	}

	public String getRemain() {
		return remain;
	}

	public String getProductCoin() {
		return productCoin;
	}
}
