/*
 * Click listener bound to one CGOrderHistoryActivity. The reference is set once in the constructor
 * and used only by onClick.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.garlelio.sdk.api.TorveRiaSDK;

final class OrderHistoryCloseListener implements OnClickListener{

	
final CGOrderHistoryActivity activity;


OrderHistoryCloseListener(CGOrderHistoryActivity activity) {
	this.activity = activity;
}


    /**
     * Closes this page and shows the game bar again.
     */
    public final void onClick(View v) {
	   activity.finish();
	   TorveRiaSDK.getInstance().getGameBarManager().show();
      
    }
}
