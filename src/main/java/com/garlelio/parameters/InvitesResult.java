/*
 * Mutable holder for an invite result that carries only the platform string, which is null until
 * it is set.
 */
package com.garlelio.parameters;

public class InvitesResult {
	private String platform;

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
