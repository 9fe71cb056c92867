/*
 * Returns to account management by starting a new CGAccountManageActivity from the handler's
 * activity and then finishing that activity.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

final class BackToAccountManageListener implements View.OnClickListener {
	
	final AccountManageHandler host;
	
	BackToAccountManageListener(AccountManageHandler host) {
		this.host = host;
	}
	@Override
	public final void onClick(View v) {
		host.activity.startActivity(new Intent(host.activity,
				CGAccountManageActivity.class));
		host.activity.finish();
	}
}
