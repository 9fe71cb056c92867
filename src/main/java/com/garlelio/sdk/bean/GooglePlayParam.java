package com.garlelio.sdk.bean;

import android.app.Activity;

/**
 * What a Google Play pre-charge carries to its reply: the activity that launches the purchase,
 * the product and the role.
 */
public class GooglePlayParam {
	private Activity activity;
	private String productId;
	private RoleBean roleBean;

	public GooglePlayParam(Activity activity, String productId, RoleBean roleBean) {
		this.activity = activity;
		this.productId = productId;
		this.roleBean = roleBean;
	}

	public Activity getActivity() {
		return activity;
	}

	public String getProductId() {
		return productId;
	}

	public RoleBean getRoleBean() {
		return roleBean;
	}
}
