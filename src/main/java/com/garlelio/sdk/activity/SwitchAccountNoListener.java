/*
 * Cancel button of the switch-account dialog; clicking it performs no action of its own.
 */
package com.garlelio.sdk.activity;

import android.view.View;

final class SwitchAccountNoListener implements View.OnClickListener {
	
	final SwitchAccountConfirmListener owner;
	
	SwitchAccountNoListener(SwitchAccountConfirmListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {}
}
