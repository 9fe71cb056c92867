/*
 * Opens CGOrderHistoryActivity from the account management screen and then finishes that screen,
 * so going back does not return to it.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

final class OrderHistoryOpenListener implements View.OnClickListener {
	
	final CGAccountManageActivity activity;
	
	OrderHistoryOpenListener(CGAccountManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// 订单记录
		Intent intent = new Intent(activity,CGOrderHistoryActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
	
}
