/*
 * Selects the submit tab on the customer screen: the submit tab is highlighted with #36b7f3 and
 * white text, the common and my-question tabs are reset to white and black, and a new
 * CGCustomerSubmitFragment is shown on each click.
 */
package com.garlelio.sdk.activity;

import android.graphics.Color;
import android.view.View;

import com.garlelio.sdk.fragement.CGCustomerSubmitFragment;

final class CustomerSubmitTabListener implements View.OnClickListener {
	
	final UserCustomerActivity activity;
	
	CustomerSubmitTabListener(UserCustomerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.myQuestionTab.setBackgroundColor(Color.WHITE);
		activity.commonTab.setBackgroundColor(Color.WHITE);
		activity.myQuestionTab.setBackgroundColor(Color.WHITE);
		activity.submitTab.setBackgroundColor(Color.parseColor("#36b7f3"));
		activity.submitTab.setTextColor(Color.WHITE);
		activity.commonTab.setTextColor(Color.BLACK);
		activity.myQuestionTab.setTextColor(Color.BLACK);
		activity.showFragment(new CGCustomerSubmitFragment());
	}
}
