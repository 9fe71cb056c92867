/*
 * A mutable record of one account, with a getter and setter for each field and no checks, so every
 * value is stored exactly as the caller passes it. The int fields default to 0, which for userType
 * means a guest until it is set. firstLogin defaults to false.
 */
package com.garlelio.sdk.bean;

/**
 * The signed-in user: built from a login or register reply, kept by UserManager and stored by
 * NormalDBHelper. userType 0 is a guest; accountType 0 name, 1 e-mail, 2 Facebook, 4 Google.
 */
public class UserInfoBean {
	/**
	 * The game the account belongs to, which lets rows of different games be kept apart.
	 */
	private int appId;
	private int userId;
	private String userName;
	/**
	 * Stored as the setter receives it; this class does not hash or encode it.
	 */
	private String userPassword;
	private int userType;
	private int accountType;
	private String email;
	/**
	 * The session token, kept alongside the account data; this class never reads or checks it.
	 */
	private String token;
	private String nickName;
	/**
	 * A plain string; nothing here parses or compares it as a date.
	 */
	private String clientDate;
	/**
	 * Stays false unless it is set from the reply's firstLogin.
	 */
	private boolean firstLogin;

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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getClientDate() {
		return clientDate;
	}

	public void setClientDate(String clientDate) {
		this.clientDate = clientDate;
	}

	public boolean isFirstLogin() {
		return firstLogin;
	}

	public void setFirstLogin(boolean firstLogin) {
		this.firstLogin = firstLogin;
	}
}
