/*
 * Receives the outcome of an asynchronous purchase consumption and only logs the purchase and
 * whether the consume succeeded. It keeps the OrderManager given at construction but does nothing
 * further with the result.
 */
package com.garlelio.sdk.api;

import android.util.Log;

import com.garlelio.sdk.util.iab.IabHelper;
import com.garlelio.sdk.util.iab.IabResult;
import com.garlelio.sdk.util.iab.Purchase;

/**
 * 【谷歌官方支付】消耗结果监听
 */
final class ConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener {
    /**
     * Constructor
     */
    ConsumeFinishedListener(final OrderManager orderManager) {
        this.orderManager = orderManager;
    }

    @Override
    public final void onConsumeFinished(Purchase purchase, IabResult result) {

        Log.d("OrderManager", " OnConsumeFinishedListener purchase" + purchase);
        // result must not be null, because isSuccess is called on it directly.
        Log.d("OrderManager", " OnConsumeFinishedListener result.isSuccess()" + result.isSuccess());
    }

    final OrderManager orderManager;

}
