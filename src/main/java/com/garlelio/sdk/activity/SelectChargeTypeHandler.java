/*
 * Handles charge results on the charge-type selection screen, dismissing the progress dialog first
 * and then branching on msg.what; for what 0 and 1 only arg1 values 18 and 21 lead to any further
 * action.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.WidgetUtil;
import com.garlelio.sdk.widget.AlertDialog;

final class SelectChargeTypeHandler extends Handler {
	
	final SelectChargeTypeActivity activity;
	
	SelectChargeTypeHandler(SelectChargeTypeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		activity.dismissMPdDialog();
		switch (msg.what) {
		case 0:
			// 充值完成显示界面
			UserInfoBean userInfo=TorveRiaSDK.getInstance().getUserManager().getUserInfo();//0表示游客模式
			// Success with arg1 18 shows a result dialog: guests (user type 0) get the tourist
			// success dialog, registered users the order success dialog with continue-pay and
			// return-to-game buttons.
			if(msg.arg1==18){
				if(userInfo.getUserType() == 0){//游客模式
					WidgetUtil.showDialog("hint_order_success", 
								"details_tourist_pay_success", 
								"alert_button_now_go", "alert_button_return_game",1,activity,activity.gameBean);
				}else{//注册账号模式
						WidgetUtil.showDialog("", 
								"details_order_success", 
								"alert_button_continue_pay", "alert_button_return_game",0,activity,activity.gameBean);
				}
			}
			// Success with arg1 21 moves on to GGBuyByPlatformActivity, carrying serverBean and
			// gameBean, and finishes the host activity.
			if(msg.arg1==21){
				Intent intent=new Intent(activity.hostActivity,GGBuyByPlatformActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("serverBean", activity.serverBean);
				bundle.putSerializable("gameBean", activity.gameBean);
				intent.putExtras(bundle);
				activity.hostActivity.startActivity(intent);
				activity.hostActivity.finish();
			}
			break;
		case 1:
			// Failure with arg1 21 offers a dialog whose confirm button reopens the platform
			// payment page and whose cancel button does nothing further.
			if(msg.arg1==21){
				new AlertDialog(activity).builder()
						.setTitle(
								activity.getString(ResourceUtil.getStringId(activity,
										"hint_pay_fail")))
						.setMsg(activity.getString(ResourceUtil.getStringId(activity,"detail_platform_less")))
						.setNegativeButton(
								activity.getString(ResourceUtil.getStringId(activity,
										"alert_button_cancel")),
								new PlatformFailCancelListener(this)
								//取消重新充值
								)
						.setPositiveButton(
								activity.getString(ResourceUtil.getStringId(activity,
										"alert_button_confirm")),
										new PlatformFailConfirmListener(this)
								//确定重新充值
								).show();
			}
			if(msg.arg1==18){
				// Here the error key is built from arg2, so arg2 7 gives network_code_7.
				String messageCode = "network_code_" + msg.arg2;
				WidgetUtil.showDialog("hint_order_fail", messageCode,
						"alert_button_continue_pay", "alert_button_return_game",-1,activity,activity.gameBean);
			}
			break;
		default:
			// Any other what shows a toast using arg2 as a string resource id.
			Toast.makeText(activity, msg.arg2, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
