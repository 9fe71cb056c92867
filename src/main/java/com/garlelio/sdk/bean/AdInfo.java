package com.garlelio.sdk.bean;

/**
 * The login and pause notices from the initSDK reply's "messages", plus whether the login notice
 * is still to be shown today.
 */
public class AdInfo {
	private String loginUrl;
	private String pauseUrl;
	private boolean hasLogin;
	private boolean hasPause;
	private boolean show;

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public String getPauseUrl() {
		return pauseUrl;
	}

	public void setPauseUrl(String pauseUrl) {
		this.pauseUrl = pauseUrl;
	}

	public boolean isHasLogin() {
		return hasLogin;
	}

	public void setHasLogin(boolean hasLogin) {
		this.hasLogin = hasLogin;
	}

	public boolean isHasPause() {
		return hasPause;
	}

	public void setHasPause(boolean hasPause) {
		this.hasPause = hasPause;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
