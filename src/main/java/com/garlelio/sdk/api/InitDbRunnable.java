/*
 * Prepares local data for the SDK in a fixed order. It creates the database helper on the SDK and
 * fills initial data through DataHelper, then loads the SDK's local data and starts its config
 * manager's initialization.
 */
package com.garlelio.sdk.api;

import android.content.Context;

import com.garlelio.sdk.util.DataHelper;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.NormalDBHelper;

/**
 * 数据库等数据准备初始化任务
 */
final class InitDbRunnable implements Runnable {
    /**
     * Constructor
     */
    InitDbRunnable(final TorveRiaSDK sdk, final Context context) {
        this.sdk = sdk;
        this.context = context;
    }

    @Override
    public final void run() {
        // 配置数据库
        LogUtil.d(TorveRiaSDK.TAG, "数据库整理3");
        sdk.dbManager = new NormalDBHelper(context);
        LogUtil.d(TorveRiaSDK.TAG, "数据库整理4");

        DataHelper dataHelper = new DataHelper(context);
        dataHelper.initData();

        // initLocalData and initSdk run only after dbManager is assigned and initData has
        // returned; moving them earlier changes the state they start from.
        sdk.initLocalData();
        sdk.configManager.initSdk();

        LogUtil.d(TorveRiaSDK.TAG, "数据库整理完毕");
    }

    private final Context context;
    final TorveRiaSDK sdk;
}
