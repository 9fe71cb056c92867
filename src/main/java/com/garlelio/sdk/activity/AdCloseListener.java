/*
 * Closes the ad screen by finishing the given CGAdActivity when the attached view is clicked.
 */
package com.garlelio.sdk.activity;

import android.view.View;

final class AdCloseListener implements View.OnClickListener {
	
	final CGAdActivity activity;
	
	AdCloseListener(CGAdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
