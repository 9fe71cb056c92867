/*
 * Holds the context given at construction for use in initData. initData must run before
 * PackageUtil.isFirstLoadPackage, because that method needs the context passed on here.
 */
package com.garlelio.sdk.util;

import android.content.Context;

import com.garlelio.sdk.api.TorveRiaSDK;

/**
 * SDK初始化时准备本地数据（在工作线程中执行，数据库已由InitDbRunnable创建）
 */
public class DataHelper {
    private Context context;

    public DataHelper(Context context) {
        this.context = context;
    }

    /**
     * 打开本地数据库(首次运行时建表)，并把上下文交给PackageUtil用于记录安装包的加载
     */
    public void initData() {
        TorveRiaSDK.getInstance().getDbManager().getDataBase();
        PackageUtil.init(context);
    }
}
