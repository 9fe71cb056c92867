package com.garlelio.sdk.bean;

/**
 * A payment method offered: type 1 Google Play, 2 card, 3 wallet; method is its label.
 */
public class PaymentBean {
	private String method;
	private int type;

	public PaymentBean(String method, int type) {
		this.method = method;
		this.type = type;
	}

	public String getMethod() {
		return method;
	}

	public int getType() {
		return type;
	}
}
