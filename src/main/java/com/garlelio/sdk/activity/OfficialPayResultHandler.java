/*
 * Maps the result Message of an official top-up payment to a dialog or toast on the portrait
 * official-payment screen, logging each branch. The progress dialog is dismissed before the switch
 * for every message. msg.what 0 is success, 1 is failure, 3 does nothing more, and any other value
 * shows a toast.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.WidgetUtil;

/**
 * 处理官方充值支付返回结果
 * @ClassName:  OfficialPayResultHandler   
 */
final class OfficialPayResultHandler extends Handler {
	//本类宿主activity引用
	final OfficialPayPortraitActivity activity;
	
	OfficialPayResultHandler(OfficialPayPortraitActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		//关闭进度提示dialog
		activity.dismissMPdDialog();
		
		switch (msg.what) {
		case 0:// 支付成功
			LogUtil.d("OfficialPayPortraitActivity", "result HANDLER_SUCCESS dialog ::::::: ");
			// Tourists (user type 0) get the tourist success dialog with two buttons. Others get a
			// single confirm button, with null as the second.
			if (TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserType() == 0)
				WidgetUtil.showDialog("hint_order_success","details_tourist_pay_success","alert_button_now_go", "alert_button_return_game",1, activity.activity, activity.payParam);
			else
				WidgetUtil.showDialog("hint_order_success","details_order_success", "alert_button_confirm",null,0, activity.activity, activity.payParam);
			break;
		case 1:// 支付失败
			LogUtil.d("OfficialPayPortraitActivity", "result HANDLER_FAIL dialog ::::::: ");
			// arg1 carries the server code, so 102 selects the resource "network_code_102".
			WidgetUtil.showDialog("hint_order_fail","network_code_"+msg.arg1,"alert_button_continue_pay", "alert_button_return_game",-1, activity.activity,activity.payParam);
			break;
		case 3:
			break;

		default:// 其他情况
			LogUtil.d("OfficialPayPortraitActivity", "result default ::::::: "); 
			// Toast reads arg2 as a string resource id.
			Toast.makeText(activity.activity, msg.arg2, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
