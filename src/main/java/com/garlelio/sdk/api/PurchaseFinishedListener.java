/*
 * Handles the result of an in-app purchase flow. A failed result is reported to the SDK callbacks
 * as an order failure. A successful one has its developer payload parsed into a RoleBean and is
 * passed with the purchase to the OrderManager for server verification.
 */
package com.garlelio.sdk.api;

import android.util.Log;

import com.garlelio.sdk.bean.RoleBean;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.iab.IabHelper;
import com.garlelio.sdk.util.iab.IabResult;
import com.garlelio.sdk.util.iab.Purchase;

/**
 * 【谷歌官方支付】内购结果监听
 */
final class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {

    /**
     * Constructor
     */
    PurchaseFinishedListener(final OrderManager orderManager) {
        this.orderManager = orderManager;
    }

    @Override
    public final void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        // 完成购买后的回调
        Log.d("OrderManager", " OnIabPurchaseFinishedListener purchase" + purchase);
        Log.d("OrderManager", " OnIabPurchaseFinishedListener result.isFailure()" + result.isFailure());
        // The early return means a failed purchase is never parsed or posted; when no SDK
        // callbacks are registered, nothing reports the failure.
        if (result.isFailure()) {
            if (TorveRiaSDK.sdkCallbacks != null) {
                TorveRiaSDK.sdkCallbacks.onFault(orderManager.operator, ResourceUtil.getStringId(orderManager.activity, "hint_order_fail"));
            }
            return;
        }

        // 服务端验证支付结果
        RoleBean roleBean = orderManager.gson.fromJson(purchase.getDeveloperPayload(), RoleBean.class);
        orderManager.postOfficialPay(purchase, roleBean);

    }

    final OrderManager orderManager;
}
