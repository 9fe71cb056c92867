/*
 * Finishes UserCustomerActivity on click, exactly as CustomerBackListener does.
 */
package com.garlelio.sdk.activity;

import android.view.View;

final class CustomerCloseListener implements View.OnClickListener {
	final UserCustomerActivity activity;
	
	CustomerCloseListener(UserCustomerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
