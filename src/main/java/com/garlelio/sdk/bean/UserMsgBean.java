package com.garlelio.sdk.bean;

/**
 * Gson view of a login, register, bind or e-mail reply (code and token are read from the JSON
 * directly): {"code":200, "token":"...", "firstLogin":true,
 *  "data":{"userId":1, "userName":"...", "userType":1, "accountType":0, "email":"..."}}.
 */
public class UserMsgBean {
	private boolean firstLogin;
	private Data data;

	public boolean isFirstLogin() {
		return firstLogin;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private int userId;
		private String userName;
		private int userType;
		private int accountType;
		private String email;

		public int getUserId() {
			return userId;
		}

		public String getUserName() {
			return userName;
		}

		public int getUserType() {
			return userType;
		}

		public int getAccountType() {
			return accountType;
		}

		public String getEmail() {
			return email;
		}
	}
}
