/*
 * Starts a new CGAccountManageActivity from the handler's activity and finishes that activity, the
 * same steps as BackToAccountManageListener.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

final class ReturnToAccountManageListener implements View.OnClickListener {
	final AccountManageHandler host;
	
	ReturnToAccountManageListener(AccountManageHandler host) {
		this.host = host;
	}
	
	@Override
	public final void onClick(View v) {
		host.activity.startActivity(new Intent(host.activity,
				CGAccountManageActivity.class));
		host.activity.finish();
	}
}
