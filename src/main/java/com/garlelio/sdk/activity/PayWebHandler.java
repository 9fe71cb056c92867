/*
 * Handles request results for the pay web activity, where arg1 names the request. What 0 with arg1
 * 15 loads a payment URL from a JSON object. What 0 or 1 with arg1 22 asks whether to quit the
 * game. A failed request 15, or any unknown what, shows the fail layout with a toast and hides the
 * web view.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.widget.AlertDialog;

import org.json.JSONObject;

final class PayWebHandler extends Handler{

	
final CGPayWebActivity activity;


PayWebHandler(CGPayWebActivity activity) {
	this.activity = activity;
}




    public final void handleMessage(Message msg) {
        activity.dismissMPdDialog();
        switch (msg.what) {
        case 0://请求成功
        	// Only arg1 values 15 and 22 are handled; any other value does nothing here.
        	if(msg.arg1 ==15){
        		try {
					// If obj is not a JSONObject or lacks paymentUrl, the exception is caught and
					// no page is loaded.
					JSONObject jo = (JSONObject) msg.obj;
					String url = jo.getString("paymentUrl");
					activity.loadWeb(url);
				} catch (Exception e) {
				}
        	}
        	
        	// Confirm goes to QuitGameConfirmListener, which finishes the activity and shows the
        	// game bar; cancel goes to a listener that does nothing.
        	if(msg.arg1 ==22){
        		//再次提示是否退出游戏
    			new AlertDialog(activity)
    					.builder()
    					.setTitle(activity.getString(ResourceUtil.getStringId(activity,"hint_hint")))
    					.setMsg(activity.getString(ResourceUtil.getStringId(activity,"detail_quite_game")))
    					.setNegativeButton(
    							activity.getString(
    									ResourceUtil.getStringId(activity,"alert_button_confirm")),
    									new QuitGameConfirmListener(this))
    					.setPositiveButton(activity.getString(ResourceUtil.getStringId(activity,"alert_button_cancel")),
    							new QuitGameCancelListener(this)).show();
        	}
            break;
        case 1:
        	if(msg.arg1 ==15){
	        	activity.failLayout.setVisibility(View.VISIBLE);
	        	activity.webView.setVisibility(View.GONE);
	        	Toast.makeText(activity, activity.getString(ResourceUtil.getStringId(activity, "hint_order_fail")), Toast.LENGTH_SHORT).show();
        	}

        	if(msg.arg1 ==22){
        		// A failed request 22 is reposted as what 0, arg1 22, with the same arg2. Either
        		// way, the quit dialog shows on a later loop pass, after the progress dialog is
        		// dismissed again.
        		sendMessage(obtainMessage(0, 22, msg.arg2));
        	}
            break;
        default:
        	// Any other what, for example 2, is treated as no network connection.
        	activity.failLayout.setVisibility(View.VISIBLE);
        	activity.webView.setVisibility(View.GONE);
        	Toast.makeText(activity, activity.getString(ResourceUtil.getStringId(activity, "error_net_not_connected")), Toast.LENGTH_SHORT).show();
        	break;
        }
        
    }
}
