/*
 * Selects the common tab on the customer screen: it gets the #36b7f3 background with white text,
 * the other two tabs get white backgrounds with black text, and a CGCustomerCommonFragement is
 * shown.
 */
package com.garlelio.sdk.activity;

import android.graphics.Color;
import android.view.View;

import com.garlelio.sdk.fragement.CGCustomerCommonFragement;

final class CustomerCommonTabListener implements View.OnClickListener {
	final UserCustomerActivity activity;
	
	CustomerCommonTabListener(UserCustomerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.commonTab.setBackgroundColor(Color.parseColor("#36b7f3"));
		activity.myQuestionTab.setBackgroundColor(Color.WHITE);
		activity.submitTab.setBackgroundColor(Color.WHITE);
		activity.commonTab.setTextColor(Color.WHITE);
		activity.myQuestionTab.setTextColor(Color.BLACK);
		activity.submitTab.setTextColor(Color.BLACK);
		// A fresh fragment instance is created on every click, even when this tab is already
		// selected.
		activity.showFragment(new CGCustomerCommonFragement());
	}
}
