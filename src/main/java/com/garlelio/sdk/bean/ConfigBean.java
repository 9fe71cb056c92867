package com.garlelio.sdk.bean;

/**
 * Gson view of the configUrl reply: payFlag (0 Google Play only, 1 all when third-party pay is
 * shown, 3 none, else all) and payImageUrl, the base of the card and wallet images.
 */
public class ConfigBean {
	private int payFlag;
	private String payImageUrl;

	public int getPayFlag() {
		return payFlag;
	}

	public String getPayImageUrl() {
		return payImageUrl;
	}
}
