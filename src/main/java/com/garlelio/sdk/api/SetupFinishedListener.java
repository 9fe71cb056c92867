/*
 * Continues billing setup once the helper has finished starting. On failure the progress dialog is
 * closed and the SDK callbacks get a fault with the install-Google-Play hint; on success an
 * inventory query starts with the OrderManager's listener.
 */
package com.garlelio.sdk.api;

import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.iab.IabHelper;
import com.garlelio.sdk.util.iab.IabResult;

/**
 * 【谷歌官方支付】初始化结果监听
 */
final class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
    /**
     * Constructor
     */
    SetupFinishedListener(final OrderManager orderManager) {
        this.orderManager = orderManager;
    }

    @Override
    public final void onIabSetupFinished(IabResult result) {

        if (!result.isSuccess()) {
            orderManager.dismissProgressDialog();
            if (TorveRiaSDK.sdkCallbacks != null) {
                TorveRiaSDK.sdkCallbacks.onFault(orderManager.operator, ResourceUtil.getStringId(orderManager.activity, "please_install_google_play"));
            }

        } else {
            // The progress dialog is not dismissed on this path.
            orderManager.iabHelper.queryInventoryAsync(orderManager.queryInventoryListener);
        }
    }

    final OrderManager orderManager;

}
