/*
 * No button of the bind-email dialog shown after registration. It skips binding, closes the
 * register screen, shows the game bar and passes the current user to the game's onLogin callback.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.garlelio.sdk.api.TorveRiaSDK;

final class RegisterCloseListener implements OnClickListener{
	final RegisterHandler parent;
	RegisterCloseListener(RegisterHandler handler)
	{
		parent = handler;
	}
  
    public final void onClick(View v) {
	    parent.activity.finish();
	    TorveRiaSDK.getInstance().getGameBarManager().show();
	    TorveRiaSDK.gameCallbacks.onLogin(TorveRiaSDK.getInstance().getUserManager().getUserInfo());
    }

}
