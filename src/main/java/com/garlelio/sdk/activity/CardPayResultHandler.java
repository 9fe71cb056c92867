/*
 * Turns the result Message of a card payment into a dialog or toast on the card payment screen,
 * after dismissing its progress dialog. msg.what 0 is success and 1 is failure. For 3, nothing
 * happens beyond the dismissal. Any other value shows a toast.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.WidgetUtil;

/**
 * 处理点卡支付返回结果
 * @ClassName:  CardPayResultHandler   
 */
final class CardPayResultHandler extends Handler {
	//本类宿主activity引用
	final CardPayPortraitActivity activity;
	
	CardPayResultHandler(CardPayPortraitActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		//关闭进度提示dialog
		activity.dismissMPdDialog();
		switch (msg.what) {
		case 0:// 支付成功
			if (TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserType() == 0)
				WidgetUtil.showDialog("hint_order_success","details_tourist_pay_success","alert_button_now_go", "alert_button_return_game",1, activity.activity, activity.paramBean);
			else
				WidgetUtil.showDialog("hint_order_success","details_order_success", "alert_button_confirm",null,0, activity.activity, activity.paramBean);
			break;
		case 1:// 支付失败
			WidgetUtil.showDialog("hint_order_fail","network_code_"+msg.arg1,"alert_button_continue_pay", "alert_button_return_game",-1, activity.activity,activity.paramBean);
			break;
		case 3:
			break;

		default:// 其他情况
			// arg2 is used as a string resource id.
			Toast.makeText(activity.activity, msg.arg2, Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}
}
