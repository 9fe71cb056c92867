/*
 * Selects the my-question tab on the customer screen, highlighting it with #36b7f3 and white text
 * while resetting the other two tabs to white and black, then shows a CGCustomerMyQuestionFragent.
 */
package com.garlelio.sdk.activity;

import android.graphics.Color;
import android.view.View;

import com.garlelio.sdk.fragement.CGCustomerMyQuestionFragent;

final class CustomerMyQuestionTabListener implements View.OnClickListener {
	final UserCustomerActivity activity;
	
	CustomerMyQuestionTabListener(UserCustomerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.commonTab.setBackgroundColor(Color.WHITE);
		activity.myQuestionTab.setBackgroundColor(Color.parseColor("#36b7f3"));
		activity.myQuestionTab.setTextColor(Color.WHITE);
		activity.submitTab.setBackgroundColor(Color.WHITE);
		activity.submitTab.setTextColor(Color.BLACK);
		activity.commonTab.setTextColor(Color.BLACK);
		// Each click creates a new fragment instance.
		activity.showFragment(new CGCustomerMyQuestionFragent());
	}
}
