/*
 * Handles payment results for the payment screen, always dismissing the progress dialog first and
 * then acting on msg.what.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.WidgetUtil;

final class PayPortraitHandler extends Handler{
	
	final PayPortraitActivity activity;
	
	PayPortraitHandler(PayPortraitActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		activity.dismissMPdDialog();
		switch (msg.what) {
		// 0 is success: guest users (user type 0) get the tourist success dialog with two buttons,
		// other users a single-button confirmation.
		case 0:
			UserInfoBean userInfo = TorveRiaSDK.getInstance().getUserManager().getUserInfo();//0表示游客模式
			if(userInfo.getUserType() == 0){//游客模式
				WidgetUtil.showDialog("hint_order_success", 
						"details_tourist_pay_success", 
						"alert_button_now_go", "alert_button_return_game",1,activity,activity.gameBean);
			}else{//注册账号模式
				WidgetUtil.showDialog("hint_order_success", 
						"details_order_success", 
						"alert_button_confirm", null,0,activity,activity.gameBean);
			}
			break;
		case 1:
			// The failure text comes from a resource key built from arg1, so arg1 7 gives
			// network_code_7.
			String messageCode = "network_code_"+msg.arg1;
			WidgetUtil.showDialog("hint_order_fail", messageCode, 
					"alert_button_continue_pay", "alert_button_return_game",-1,activity,activity.gameBean);
			
			break;
		case 3:
			// 3 reloads the payment channels from the config manager and rebuilds the view;
			// clearing first keeps old entries from piling up.
			activity.payments.clear();
			activity.payments.addAll(TorveRiaSDK.getInstance().getConfigManager().getChannels());
			activity.initView();
			break;
		default:
			// Any other what, including 2, shows a toast whose text is the string resource id held
			// in arg2.
			Toast.makeText(activity, msg.arg2, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
