package com.garlelio.sdk.bean;

/**
 * A card shown in the card grid: its image on the SD card, the same image on the server, and
 * its name.
 */
public class PaymentChannelBean {
	private String localImagePath;
	private String imageUrl;
	private String name;

	public PaymentChannelBean(String localImagePath, String imageUrl, String name) {
		this.localImagePath = localImagePath;
		this.imageUrl = imageUrl;
		this.name = name;
	}

	public String getLocalImagePath() {
		return localImagePath;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}
}
