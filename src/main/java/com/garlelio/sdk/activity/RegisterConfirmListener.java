/*
 * Confirm button of the bind-email success dialog. It closes the register screen, shows the game
 * bar and passes the user manager's current user to the game's onLogin callback.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.garlelio.sdk.api.TorveRiaSDK;

final class RegisterConfirmListener implements OnClickListener{
	final RegisterHandler parent;
	RegisterConfirmListener(RegisterHandler handler)
	{
		parent = handler;
	}
    public final void onClick(View v) {
    	
    	parent.activity.finish();
		TorveRiaSDK.getInstance().getGameBarManager().show();
		TorveRiaSDK.gameCallbacks.onLogin(TorveRiaSDK.getInstance().getUserManager().getUserInfo());		
    }
}
