/*
 * Dismisses a dialog when the back key is pressed.
 */
package com.garlelio.sdk.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
	final SuperActivity activity;
	
	DialogBackKeyListener(SuperActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			dialog.dismiss();
		}
		// Returning false leaves the key event unconsumed, and since both key-down and key-up
		// events arrive here, dismiss can run twice per press.
		return false;
	}
}
