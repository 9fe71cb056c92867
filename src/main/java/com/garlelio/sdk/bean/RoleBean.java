package com.garlelio.sdk.bean;

/**
 * The game's order and role, returned by IDispatcherGameCallback.onRoleInfo. For a Google Play
 * purchase it is also sent, as Gson JSON, as the developer payload, so userId and transactionId
 * travel with the purchase.
 */
public class RoleBean {
	private String gameOrderId;
	private String gameZoneId;
	private String roleId;
	private String level;
	private String exinfo;
	private int userId;
	private String transactionId;

	public String getGameOrderId() {
		return gameOrderId;
	}

	public void setGameOrderId(String gameOrderId) {
		this.gameOrderId = gameOrderId;
	}

	public String getGameZoneId() {
		return gameZoneId;
	}

	public void setGameZoneId(String gameZoneId) {
		this.gameZoneId = gameZoneId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getExinfo() {
		return exinfo;
	}

	public void setExinfo(String exinfo) {
		this.exinfo = exinfo;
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
}
