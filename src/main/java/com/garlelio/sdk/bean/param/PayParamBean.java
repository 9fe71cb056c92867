/*
 * A plain serializable holder for the game's product, order, zone, role, level and extra info. It
 * is filled through setters and read back through getters, and each getter returns null until its
 * setter has been called.
 */
package com.garlelio.sdk.bean.param;

import java.io.Serializable;

/**
 * What the game passes to TorveRiaSDK.startPay: its order, role and product. The pay screens hand
 * it on under the extra "gameBean", so it is Serializable.
 */
public class PayParamBean implements Serializable {
	/**
	 * Declared explicitly so the serialized form does not depend on a UID the JVM would otherwise
	 * compute from the class's shape; all fields are Strings, so nothing needs to be transient.
	 */
	private static final long serialVersionUID = 1L;
	private String productName;
	private String productId;
	private String gameOrderId;
	private String gameZoneId;
	private String roleId;
	private String level;
	private String exInfo;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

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

	public String getExInfo() {
		return exInfo;
	}

	public void setExInfo(String exInfo) {
		this.exInfo = exInfo;
	}
}
