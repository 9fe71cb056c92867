/*
 * Confirm button of the platform-payment failure dialog: starts CGPlatformPayFragmentActivity with
 * the serverBean and gameBean of the select-charge activity, then finishes its host activity.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class PlatformFailConfirmListener implements View.OnClickListener {
	
	final SelectChargeTypeHandler handler;
	
	PlatformFailConfirmListener(SelectChargeTypeHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onClick(View v) {
		// Both beans are read through the handler's activity at click time.
		Intent intent = new Intent(handler.activity.hostActivity,
				CGPlatformPayFragmentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("serverBean", handler.activity.serverBean);
		bundle.putSerializable("gameBean", handler.activity.gameBean);
		intent.putExtras(bundle);
		handler.activity.hostActivity.startActivity(intent);
		handler.activity.hostActivity.finish();
	}
}
