/*
 * Cancel button of the platform-payment failure dialog built by SelectChargeTypeHandler; its click
 * performs no action of its own.
 */
package com.garlelio.sdk.activity;

import android.view.View;

final class PlatformFailCancelListener implements View.OnClickListener {
	
	final SelectChargeTypeHandler handler;
	
	PlatformFailCancelListener(SelectChargeTypeHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onClick(View v) {}
}
