/*
 * Back button of the platform pay screen, which works in two steps. From a pay method's detail it
 * returns to the method grid; from the grid it closes the screen.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.ResourceUtil;

final class PlatformPayBackListener implements OnClickListener{

	

final CGPlatformPayFragmentActivity activity;


PlatformPayBackListener(CGPlatformPayFragmentActivity activity) {
	this.activity = activity;
}


    public final void onClick(View v) {
    	
    	// A nonzero showMethod means a method's content is showing. Resetting it to 0 makes the
    	// next back press take the closing branch.
    	if(activity.showMethod != 0){
    	activity.showMethod = 0;
    	activity.gridView.setVisibility(View.VISIBLE);
		activity.contentLayout.setVisibility(View.GONE);
		activity.methodText.setText(ResourceUtil.getString(activity, "details_choose_pay_method"));
		activity.returnText.setText(ResourceUtil.getStringId(activity, "alert_button_return"));
    	}else{
    		 // Closing finishes the activity, reports the SDK window closed with true, and shows
    		 // the game bar again.
    		 activity.finish();
    	        // 关闭SDK
    	        TorveRiaSDK.gameCallbacks.onCloseSdkWindow(true);
    	        TorveRiaSDK.getInstance().getGameBarManager().show();
    	}
      
    }
}
