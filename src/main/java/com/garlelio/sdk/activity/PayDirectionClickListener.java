/*
 * Leaves the card payment screen for the payment center chosen by the SDK's direction. Direction 1
 * gives PayPortraitActivity and 0 gives CGPayCenterFragmentActivity; the card screen is then
 * finished.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

/**
 * 按屏幕方向返回支付中心
 * @ClassName:  PayDirectionClickListener   
 */
final class PayDirectionClickListener implements View.OnClickListener {
	//本类宿主activity引用
	final CardPayPortraitActivity activity;

	PayDirectionClickListener(CardPayPortraitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = null;
		if (TorveRiaSDK.getInstance().getDrection() == 1) { // 竖屏
			intent = new Intent(activity.activity,PayPortraitActivity.class);
		} else if (TorveRiaSDK.getInstance().getDrection() == 0) { // 横屏
			intent = new Intent(activity.activity,CGPayCenterFragmentActivity.class);
		}
		// The payment center is started before finish, so it is already launching when this screen
		// closes.
		activity.activity.startActivity(intent);
		activity.activity.finish();
	}
}
