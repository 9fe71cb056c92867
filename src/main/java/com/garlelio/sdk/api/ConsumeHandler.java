/*
 * Consumes a purchase asynchronously when a message arrives. The message object carries the
 * Purchase, and the OrderManager's billing helper and consume listener do the work, so the consume
 * call starts on this handler's looper thread.
 */
package com.garlelio.sdk.api;

import android.os.Handler;
import android.os.Message;

import com.garlelio.sdk.util.iab.Purchase;

/**
 * 【谷歌官方支付】消耗已购买商品的Handler
 */
final class ConsumeHandler extends Handler {
    /**
     * Constructor
     */
    ConsumeHandler(final OrderManager orderManager) {
        this.orderManager = orderManager;
    }

    @Override
    public final void handleMessage(Message msg) {
        // msg.obj must hold a Purchase; a non-null object of any other type throws
        // ClassCastException.
        Purchase p = (Purchase) msg.obj;
        orderManager.iabHelper.consumeAsync(p, orderManager.consumeFinishedListener);
    }

    final OrderManager orderManager;
}
