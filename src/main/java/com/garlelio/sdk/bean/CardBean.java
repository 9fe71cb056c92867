package com.garlelio.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson view of a type-2 (card) entry of the configUrl "payments": title, the price list (items)
 * and the cards accepted (cardItems).
 */
public class CardBean {
	private String title;
	private List<ProductBean> items = new ArrayList<ProductBean>();
	private List<Card> cardItems = new ArrayList<Card>();

	public String getTitle() {
		return title;
	}

	public List<ProductBean> getItems() {
		return items;
	}

	public List<Card> getCardItems() {
		return cardItems;
	}

	/** cardCode is numeric text (sent as cardType); showMethod 0 web page, 1 serial and pin, 2 pin only. */
	public static class Card {
		private String cardCode;
		private int channel;
		private int showMethod;
		private String cardName;

		public String getCardCode() {
			return cardCode;
		}

		public int getChannel() {
			return channel;
		}

		public int getShowMethod() {
			return showMethod;
		}

		public String getCardName() {
			return cardName;
		}
	}
}
