/*
 * Returns from the portrait official-payment screen to the payment center that matches the SDK's
 * direction. Direction 1 opens PayPortraitActivity and 0 opens CGPayCenterFragmentActivity; any
 * other value makes the click do nothing.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.ResourceUtil;

/**
 * 按屏幕方向返回支付中心
 * @ClassName:  OfficialPayDirectionClickListener   
 */
final class OfficialPayDirectionClickListener implements View.OnClickListener {
	//本类宿主activity引用
	final OfficialPayPortraitActivity activity;
	
	OfficialPayDirectionClickListener(OfficialPayPortraitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (TorveRiaSDK.getInstance().getDrection() == 1) { //竖屏
			Intent intent =new Intent(activity.activity, PayPortraitActivity.class);
			activity.activity.startActivity(intent);
			activity.activity.finish();
			// Called right after finish, so back_enter and back_exit replace the default
			// transition. The direction 0 branch keeps the default.
			activity.overridePendingTransition(ResourceUtil.getAnimId(activity.activity, "back_enter"), ResourceUtil.getAnimId(activity.activity, "back_exit"));
		}else if (TorveRiaSDK.getInstance().getDrection() == 0) { //横屏
			Intent intent =new Intent(activity.activity,CGPayCenterFragmentActivity.class);
			activity.activity.startActivity(intent);
			activity.activity.finish();
		}
	}
}
