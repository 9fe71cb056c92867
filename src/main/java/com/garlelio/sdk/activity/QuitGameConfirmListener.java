/*
 * Confirm button of the pay web quit dialog. It reaches the pay web activity through the handler,
 * finishes it, and shows the game bar again.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.garlelio.sdk.api.TorveRiaSDK;

final class QuitGameConfirmListener implements OnClickListener{
	
	final PayWebHandler parent;
	QuitGameConfirmListener(PayWebHandler handler)
	{
		parent = handler;
	}
	

   public final void onClick(View v) {
		parent.activity.finish();
		TorveRiaSDK.getInstance().getGameBarManager().show();
   }
}
