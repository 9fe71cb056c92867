/*
 * Mutable holder for a login result with user id, name and email strings. Each stays null until it
 * is set, and the setters accept any value without checking it.
 */
package com.garlelio.parameters;

public class LoginResult {
	private String userId;
	private String userName;
	private String email;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
