/*
 * A mutable record with a getter and setter for each field and no logic or checks. appId and
 * userId tie a row to a game and an account. The remaining fields match OrderListMsgBean.Order
 * field for field, so a server order can be copied across one value at a time.
 */
package com.garlelio.sdk.bean;

/**
 * One row of the order history, as stored by NormalDBHelper and shown by OrderHistoryAdapter.
 * status is the server's order code (200 success); chargingType 0 is platform coin.
 */
public class OrderHistory {
	private int appId;
	private int userId;
	/**
	 * The key the order is known by on the server side.
	 */
	private String transactionId;
	/**
	 * Amount is kept as text, exactly as received, and is not parsed as a number.
	 */
	private String amount;
	private String currency;
	/**
	 * The channel code as given, copied without mapping.
	 */
	private int channel;
	private int status;
	private int chargingType;
	/**
	 * Kept as a string; no date parsing happens here.
	 */
	private String clientDate;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getChargingType() {
		return chargingType;
	}

	public void setChargingType(int chargingType) {
		this.chargingType = chargingType;
	}

	public String getClientDate() {
		return clientDate;
	}

	public void setClientDate(String clientDate) {
		this.clientDate = clientDate;
	}
}
