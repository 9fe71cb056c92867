/*
 * Decides how a platform-coin purchase proceeds, based on the server reply stored in
 * platformCoinMsg. Code 200 pays directly with platform coins. Any other code opens the platform
 * top-up screen with the game and server data, then closes this one.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;

/**
 * 使用平台币按钮的监听器
 * @ClassName:  PlatformBuyClickListener   
 */
final class PlatformBuyClickListener implements View.OnClickListener {
	//本类宿主activity引用
	final GGBuyByPlatformActivity activity;
	
	PlatformBuyClickListener(GGBuyByPlatformActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.platformCoinMsg.getCode()==200){
			activity.showMPdDialog();
			UserInfoBean user =TorveRiaSDK.getInstance().getUserManager().getUserInfo();
			// The progress dialog is shown first. The coin amount comes from the server reply and
			// the product id from the game parameters.
			TorveRiaSDK.getInstance().getOrderManager().platformCoinPay(user.getUserId(), activity.gameParam, activity.platformCoinMsg.getProductCoin(),activity.gameParam.getProductId(), 10, -1);
			
		}else{
			Intent intent=new Intent(activity.activity,CGPlatformPayFragmentActivity.class);
			
			// Both beans travel as Serializable extras under the keys "gameBean" and "serverBean".
			Bundle bundle=new Bundle();
			bundle.putSerializable("gameBean", activity.gameParam);
			bundle.putSerializable("serverBean", activity.platformCoinMsg);
			
			intent.putExtras(bundle);
			activity.activity.startActivity(intent);
			activity.activity.finish();

		}
	}
}
