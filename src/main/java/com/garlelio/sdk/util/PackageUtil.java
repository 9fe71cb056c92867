/*
 * Records, per app id and in private shared preferences, whether a package load has already been
 * seen, using the application context stored by init.
 */
package com.garlelio.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 安装包加载记录
 */
public class PackageUtil {
    private static final String PREFS = "torveria_package";
    private static Context context;

    /**
     * 保存应用上下文（DataHelper.initData中调用）
     */
    public static void init(Context ctx) {
        // Keeps the application context rather than the caller's, so a passed-in activity isn't
        // held by this static field.
        context = ctx.getApplicationContext();
    }

    /**
     * 该应用(appId)是否第一次加载：第一次调用返回true并记录，以后返回false
     */
    public static boolean isFirstLoadPackage(int appId) {
        // context is null until init has run, so this must be called after init.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "loaded_" + appId;
        if (prefs.getBoolean(key, false)) {
            return false;
        }
        // commit writes synchronously before true is returned, so a second call made right
        // afterwards sees the key; e.g. appId 7 uses the key loaded_7.
        prefs.edit().putBoolean(key, true).commit();
        return true;
    }
}
