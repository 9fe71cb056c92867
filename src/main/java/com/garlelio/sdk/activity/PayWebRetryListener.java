/*
 * Retry button on the pay web fail layout. When an order is pending, it queries that order's
 * status again. Otherwise it reopens the pay method screen for the current orientation and
 * finishes the web page.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garlelio.sdk.api.TorveRiaSDK;

final class PayWebRetryListener implements OnClickListener{

	

final CGPayWebActivity activity;


PayWebRetryListener(CGPayWebActivity activity) {
	this.activity = activity;
}


    public final void onClick(View v) {
    	
    	if(activity.payParam!=null){
    		//网络返回报错后，点击（重新尝试）按钮
    		activity.showMPdDialog();
    		TorveRiaSDK.getInstance().getOrderManager().getOrderStatu(activity.payParam.getGameOrderId());
    	}else{
    		Intent intent = null;
        	//判断横竖屏从哪里跳转过来
        	if(TorveRiaSDK.getInstance().getDrection()==1){
        		intent = new Intent(activity, PayPortraitActivity.class);
        	}else if(TorveRiaSDK.getInstance().getDrection()==0){
        		intent = new Intent(activity, CGPayCenterFragmentActivity.class);
        	}
        	activity.startActivity(intent);
        	// Finishing removes the failed web page, so back from the pay screen does not return
        	// to it.
        	activity.finish();      
        	
    	}
     
    }
}
