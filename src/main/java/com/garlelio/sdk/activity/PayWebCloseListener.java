/*
 * Close button of the pay web page. When an order is pending, it keeps the page open, shows the
 * progress dialog and asks the order manager for that order's status. Otherwise it shows the game
 * bar and finishes.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.garlelio.sdk.api.TorveRiaSDK;

final class PayWebCloseListener implements OnClickListener{



final CGPayWebActivity activity;


PayWebCloseListener(CGPayWebActivity activity) {
	this.activity = activity;
}
    public final void onClick(View v) {
    	//有订单参数时查询订单状态，否则关闭页面
    	if(activity.payParam!=null){
    		activity.showMPdDialog();
    		TorveRiaSDK.getInstance().getOrderManager().getOrderStatu(activity.payParam.getGameOrderId());
    	}else{
       	 TorveRiaSDK.getInstance().getGameBarManager().show();
       	 activity.finish();
       }
  }
}
