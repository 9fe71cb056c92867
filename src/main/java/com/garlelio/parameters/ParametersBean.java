/*
 * Holds three string settings, an app link URL, a preview image URL and an application id, as a
 * plain mutable bean with one getter and one setter for each and no checks on the values.
 */
package com.garlelio.parameters;

public class ParametersBean {
	private String appLinkUrl;
	private String previewImageUrl;
	private String applicationId;

	public String getAppLinkUrl() {
		return appLinkUrl;
	}

	public void setAppLinkUrl(String appLinkUrl) {
		this.appLinkUrl = appLinkUrl;
	}

	public String getPreviewImageUrl() {
		return previewImageUrl;
	}

	public void setPreviewImageUrl(String previewImageUrl) {
		this.previewImageUrl = previewImageUrl;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}
}
