package com.garlelio.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson view of a type-3 (wallet) entry of the configUrl "payments".
 */
public class WalletBean {
	private List<Wallet> walletList = new ArrayList<Wallet>();

	public List<Wallet> getWalletList() {
		return walletList;
	}

	/** walletCode is numeric text (sent as cardType); showMethod 0 is a web page. */
	public static class Wallet {
		private String walletCode;
		private int channel;
		private int showMethod;
		private String walletName;

		public String getWalletCode() {
			return walletCode;
		}

		public int getChannel() {
			return channel;
		}

		public int getShowMethod() {
			return showMethod;
		}

		public String getWalletName() {
			return walletName;
		}
	}
}
