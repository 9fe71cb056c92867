/*
 * Handles the result of a billing inventory query. On failure it reports a fault to the SDK
 * listener with the "please_install_google_play" string id. On success it walks every product id
 * from the init config. For each product that has an owned purchase, it decodes the purchase's
 * developer payload as a RoleBean and hands both to the order manager's postOfficialPay.
 */
package com.garlelio.sdk.api;

import android.util.Log;

import com.garlelio.sdk.bean.RoleBean;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.iab.IabHelper;
import com.garlelio.sdk.util.iab.IabResult;
import com.garlelio.sdk.util.iab.Inventory;
import com.garlelio.sdk.util.iab.Purchase;

final class InventoryQueryListener implements IabHelper.QueryInventoryFinishedListener{
	final OrderManager orderManager;
	
	InventoryQueryListener(OrderManager orderManager){
		this.orderManager = orderManager;
	}
	
	@Override
	public final void onQueryInventoryFinished(IabResult result,
			Inventory inv) {
		Log.d("OrderManager",
				"Query inventory result.isFailure()" + result.isFailure());
		if (result.isFailure()) {
			// handle error here
			if (TorveRiaSDK.sdkCallbacks != null) {
				TorveRiaSDK.sdkCallbacks
						.onFault(
								orderManager.operator,
								ResourceUtil
										.getStringId(
												orderManager.activity,
												"please_install_google_play"));
			}
		} else {
			Log.d("OrderManager",
					"Query inventory was successful." + inv);
			for (String sku : TorveRiaSDK.getInstance()
					.getConfigManager().getInitConfigBean()
					.getProducts()) {
				Purchase premiumPurchase = inv.getPurchase(sku);
				Log.d("OrderManager",
						"premiumPurchase end" + premiumPurchase);
				if (premiumPurchase != null) {					
					String payLoad = premiumPurchase.getDeveloperPayload();
					// The payload is read as RoleBean JSON; Gson returns null for a null payload,
					// and that null is then passed on as the role.
					RoleBean roleBean = orderManager.gson
							.fromJson(payLoad, RoleBean.class);

					orderManager.postOfficialPay(premiumPurchase,
							roleBean);
				}
			}
		}
	}
}
