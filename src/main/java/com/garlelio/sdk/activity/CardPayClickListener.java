/*
 * Validates the card serial and PIN typed on the card payment screen, then places a card order
 * through the order manager if both pass. Each failed check shows one toast and returns before
 * anything is sent.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.ResourceUtil;

/**
 * 点卡支付按钮的监听器
 * @ClassName:  CardPayClickListener   
 */
final class CardPayClickListener implements View.OnClickListener {
	//本类宿主activity引用
	final CardPayPortraitActivity activity;
	
	CardPayClickListener(CardPayPortraitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Input is trimmed, so a serial made only of spaces counts as empty.
		String serial = activity.serialEdit.getText().toString().trim();
		// The serial is required only while its input row is visible. When the row is GONE, an
		// empty serial passes and is sent as "".
		if(activity.findViewById(ResourceUtil.getId(activity.activity, "ll_serial")).getVisibility()!=View.GONE){
			if (serial.equals("")) { // 空
				Toast.makeText(activity.activity,ResourceUtil.getStringId(activity.activity, "error_205_card_serial_pin_error"), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// The PIN is always required. The network check runs only after the PIN is non-empty, so
		// an empty PIN reports the input error even when the device is offline.
		String pin = activity.pinEdit.getText().toString().trim();
		if (pin.equals("")) { // 空
			Toast.makeText(activity.activity,ResourceUtil.getStringId(activity.activity, "error_205_card_serial_pin_error"), Toast.LENGTH_SHORT).show();
			return;
		} else if (!NetWorkUtil.isNetworkConnect(activity.activity)) { //没有可用网络
			Toast.makeText(activity.activity,ResourceUtil.getStringId(activity.activity, "error_net_not_connected"), Toast.LENGTH_SHORT).show();
			return;
		}

		// 调用后台服务器下单接口
		UserInfoBean user = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
		
		// The order is placed, and the progress dialog shown, only when game callbacks are
		// registered, because the role info comes from them.
		if(TorveRiaSDK.gameCallbacks != null){
			activity.activity.showMPdDialog();
			TorveRiaSDK.getInstance().getOrderManager().cardPay(user.getUserId(), TorveRiaSDK.gameCallbacks.onRoleInfo(), serial, pin, activity.channel, activity.cardType, "");
		}
		
	}
}
