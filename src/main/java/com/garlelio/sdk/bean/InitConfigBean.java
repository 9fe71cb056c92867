package com.garlelio.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson view of the initSDK reply: "verify" (the RSA-encrypted Google Play key), "products" (the
 * Play SKUs), "handlerBtns" (game-bar buttons) and "loginMethods". The lists start empty, so a
 * reply without them leaves empty lists.
 */
public class InitConfigBean {
	private String verify;
	private List<String> products = new ArrayList<String>();
	private List<HandlerBtn> handlerBtns = new ArrayList<HandlerBtn>();
	private List<LoginMethod> loginMethods = new ArrayList<LoginMethod>();

	public String getVerify() {
		return verify;
	}

	public List<String> getProducts() {
		return products;
	}

	public List<HandlerBtn> getHandlerBtns() {
		return handlerBtns;
	}

	public List<LoginMethod> getLoginMethods() {
		return loginMethods;
	}

	/** A game-bar button: showRedSpots 0 shows btnRedIcon, else btnNormalIcon. btnClientUrl "0" opens btnUrl in the SDK's web page. */
	public static class HandlerBtn {
		private int showRedSpots;
		private String btnRedIcon;
		private String btnNormalIcon;
		private String btnName;
		private int rotate;
		private String btnClientUrl;
		private String btnUrl;

		public int getShowRedSpots() {
			return showRedSpots;
		}

		public String getBtnRedIcon() {
			return btnRedIcon;
		}

		public String getBtnNormalIcon() {
			return btnNormalIcon;
		}

		public String getBtnName() {
			return btnName;
		}

		public int getRotate() {
			return rotate;
		}

		public String getBtnClientUrl() {
			return btnClientUrl;
		}

		public String getBtnUrl() {
			return btnUrl;
		}

		public void setShowRedSpots(int showRedSpots) {
			this.showRedSpots = showRedSpots;
		}
	}

	/** A login method: loginMethod "facebook", "google" or another, shown by a web page (loginUrl, callBackUrl). index 0 is the main button. */
	public static class LoginMethod {
		private String loginMethod;
		private int index;
		private String iconUrl;
		private String loginUrl;
		private String callBackUrl;
		private int rotate;

		public String getLoginMethod() {
			return loginMethod;
		}

		public int getIndex() {
			return index;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public String getLoginUrl() {
			return loginUrl;
		}

		public String getCallBackUrl() {
			return callBackUrl;
		}

		public int getRotate() {
			return rotate;
		}
	}
}
