package com.garlelio.sdk.bean;

/**
 * The game's identity with the platform server: the server's base URL, the app id and the app key
 * that signs every request. Both initSDK callers pass (url, appId, appKey, context), and
 * TorveRiaSDK.initSDK forwards them in that order.
 */
public class GameBean {
	private String url;
	private int appId;
	private String appKey;

	/** The fourth argument is passed as "" by TorveRiaSDK and has no reader. */
	public GameBean(String url, int appId, String appKey, String unused) {
		this.url = url;
		this.appId = appId;
		this.appKey = appKey;
	}

	/**
	 * The base of every endpoint. The system property torveria.url, when set, takes the place of
	 * the code's own address: it is how runs and tests point the SDK at the server stand-in on
	 * 127.0.0.1. Without it the address given to initSDK is used.
	 */
	public String getUrl() {
		return System.getProperty("torveria.url", url);
	}

	public int getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}
}
