/*
 * Negative-button listener for the bind-email confirmation dialog; its click performs no action of
 * its own.
 */
package com.garlelio.sdk.activity;

import android.view.View;

final class BindEmailCancelListener implements View.OnClickListener {
	
	final BindEmailSubmitListener owner;
	
	BindEmailCancelListener(BindEmailSubmitListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {}
}
