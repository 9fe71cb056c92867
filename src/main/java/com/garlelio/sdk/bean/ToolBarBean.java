/*
 * An immutable holder for one game-bar item. The four-argument constructor leaves rotate at 0 and
 * btnClientUrl and intentUrl null. The seven-argument one delegates to it and then fills those
 * three fields, so server buttons set them and local items do not.
 */
package com.garlelio.sdk.bean;

/**
 * One game-bar item: flag 0 account, 1 customer service, 2 a server button. imageUrl is a local
 * file, httpImageUrl a remote icon.
 */
public class ToolBarBean {
	private String imageUrl;
	private String httpImageUrl;
	private String name;
	private int flag;
	/**
	 * Taken as given from HandlerBtn.rotate; it is 0 for items built with the short constructor.
	 */
	private int rotate;
	private String btnClientUrl;
	private String intentUrl;

	public ToolBarBean(String imageUrl, String httpImageUrl, String name, int flag) {
		this.imageUrl = imageUrl;
		this.httpImageUrl = httpImageUrl;
		this.name = name;
		this.flag = flag;
	}

	public ToolBarBean(String imageUrl, String httpImageUrl, String name, int flag, int rotate,
			String btnClientUrl, String intentUrl) {
		// Chaining keeps the four shared fields assigned in one place.
		this(imageUrl, httpImageUrl, name, flag);
		this.rotate = rotate;
		this.btnClientUrl = btnClientUrl;
		// intentUrl is taken as given from the caller, with no checks.
		this.intentUrl = intentUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getHttpImageUrl() {
		return httpImageUrl;
	}

	public String getName() {
		return name;
	}

	public int getFlag() {
		return flag;
	}

	public int getRotate() {
		return rotate;
	}

	public String getBtnClientUrl() {
		return btnClientUrl;
	}

	public String getIntentUrl() {
		return intentUrl;
	}
}
