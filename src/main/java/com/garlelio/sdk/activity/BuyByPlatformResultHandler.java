/*
 * Receives the outcome of a platform-coin purchase as a Message and shows the matching dialog or
 * toast on the host buy screen. The progress dialog is dismissed first for every message. msg.what
 * then picks the branch: 0 is success, 1 is failure, 4 is an insufficient balance, and any other
 * value shows a toast.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.WidgetUtil;

/**
 * 处理平台币支付返回结果
 * @ClassName:  BuyByPlatformResultHandler   
 */
final class BuyByPlatformResultHandler extends Handler {
	//本类宿主activity引用
	final GGBuyByPlatformActivity activity;
	
	BuyByPlatformResultHandler(GGBuyByPlatformActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		//关闭进度提示dialog
		activity.dismissMPdDialog();
		switch (msg.what) {
		case 0:// 支付成功
			// User type 0 gets the tourist success text with int argument 1. Every other type gets
			// the ordinary success text with argument 0.
			if (TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserType() == 0)
				WidgetUtil.showDialog("hint_order_success","details_tourist_pay_success","alert_button_now_go", "alert_button_return_game",1, activity.activity, activity.gameParam);
			else
				WidgetUtil.showDialog("hint_order_success","details_order_success", "alert_button_continue_pay","alert_button_return_game", 0,activity.activity, activity.gameParam);
			break;
		case 1:// 支付失败
			// The message resource name is built from the server code in arg1, so arg1 = 205 gives
			// "network_code_205".
			WidgetUtil.showDialog("hint_order_fail","network_code_"+msg.arg1, "alert_button_continue_pay","alert_button_return_game",-1, activity.activity, activity.gameParam);
			break;
		// 平台币余额不足
		case 4:
			WidgetUtil.showDialog("hint_order_fail", "detail_platform_less","alert_button_rightnow", "alert_button_return_game",2, activity.activity,activity.gameParam);
			break;

		default:// 其他情况
			// arg2 is passed as an int, so Toast treats it as a string resource id.
			Toast.makeText(activity.activity, msg.arg2, Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}
}
