package com.garlelio.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson view of the getOrderList reply: {"code":200, "lastTime":"...", "data":[order...]}. data
 * starts empty, so a reply without it gives no orders.
 */
public class OrderListMsgBean {
	private List<Order> data = new ArrayList<Order>();

	public List<Order> getData() {
		return data;
	}

	public static class Order {
		private String transactionId;
		private String amount;
		private String currency;
		private int channel;
		private int status;
		private int chargingType;
		private String clientDate;

		public String getTransactionId() {
			return transactionId;
		}

		public String getAmount() {
			return amount;
		}

		public String getCurrency() {
			return currency;
		}

		public int getChannel() {
			return channel;
		}

		public int getStatus() {
			return status;
		}

		public int getChargingType() {
			return chargingType;
		}

		public String getClientDate() {
			return clientDate;
		}
	}
}
