package com.garlelio.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson view of a type-1 (Google Play) entry of the configUrl "payments": method is its label,
 * items the products offered.
 */
public class GooglePlayBean {
	private String method;
	private List<OfficialPayBean> items = new ArrayList<OfficialPayBean>();

	public String getMethod() {
		return method;
	}

	public List<OfficialPayBean> getItems() {
		return items;
	}
}
