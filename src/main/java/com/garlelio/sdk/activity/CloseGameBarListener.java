package com.garlelio.sdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.garlelio.sdk.api.TorveRiaSDK;

final class CloseGameBarListener implements OnClickListener{

	
final CGOrderHistoryActivity activity;


CloseGameBarListener(CGOrderHistoryActivity activity) {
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
