/*
 * Handles pay center messages by what code. Code 0 shows a success dialog, 1 a failure dialog, and
 * 3 reloads the pay channels and rebuilds the view. Any other code shows a toast. Every dialog
 * also receives the activity's payParam.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.WidgetUtil;

//处理支付结果和支付方式加载的回调
final class PayCenterHandler extends Handler{
	
	
final CGPayCenterFragmentActivity activity;


PayCenterHandler(CGPayCenterFragmentActivity activity) {
	this.activity = activity;
}


    public final void handleMessage(Message msg) {
        activity.dismissMPdDialog();
        switch (msg.what) {
        case 0://支付成功
        	// User type 0 gets the success text with a now-go button and mode 1. Other types get a
        	// single confirm button and mode 0.
        	if(TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserType()==0){
        		WidgetUtil.showDialog("hint_order_success", "details_tourist_pay_success", 
                    	"alert_button_now_go", "alert_button_return_game", 1, activity, activity.payParam);
        	}else{
        		WidgetUtil.showDialog("hint_order_success", "details_order_success", 
                    	"alert_button_confirm", null, 0, activity, activity.payParam);
        	}
            break;
        case 1://当请求失败的错误信息
	        	// The message key is built from arg1; for example, arg1 5 gives network_code_5.
	        	WidgetUtil.showDialog("hint_order_fail", "network_code_"+msg.arg1, 
	        			"alert_button_continue_pay", "alert_button_return_game", -1, activity, activity.payParam);
            break;
        case 3://加载支付方式时的处理
        	// Clearing before addAll keeps repeated loads from duplicating channels. initView runs
        	// last so it sees the new list.
        	activity.channels.clear();
        	activity.channels.addAll(TorveRiaSDK.getInstance().getConfigManager().getChannels());
        	activity.initView();
        	break;
     
        default:
        	// arg2 must be a string resource id, because the int overload of makeText is used.
        	Toast.makeText(activity, msg.arg2, Toast.LENGTH_SHORT).show();
            break;
        }
        
    }
}
