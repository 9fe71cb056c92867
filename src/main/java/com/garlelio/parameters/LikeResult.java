/*
 * Mutable holder for a like result: user id, name, email, platform and post id. Every field is a
 * string that stays null until its setter runs, and no setter checks its argument, so anyone
 * reading these fields must allow for null.
 */
package com.garlelio.parameters;

public class LikeResult {
	private String userId;
	private String userName;
	private String email;
	private String platform;
	private String postId;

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

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}
}
