package com.garlelio.sdk.bean;

/**
 * A price of the card price list: amount and currency paid for gameCurrency.
 */
public class ProductBean {
	private String amount;
	private String currency;
	private String gameCurrency;

	public String getAmount() {
		return amount;
	}

	public String getCurrency() {
		return currency;
	}

	public String getGameCurrency() {
		return gameCurrency;
	}
}
