package com.garlelio.sdk.bean;

/**
 * A Google Play product of the pay config: productId is the Play SKU, payDetail the text shown.
 */
public class OfficialPayBean {
	private String productId;
	private String payDetail;

	public String getProductId() {
		return productId;
	}

	public String getPayDetail() {
		return payDetail;
	}
}
