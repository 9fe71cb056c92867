/*
 * Each call asks TorveRiaSDK.getInstance() for debug mode before logging, so the SDK singleton
 * must be available wherever logging is used. The one-argument forms use a fixed tag.
 */
package com.garlelio.sdk.util;

import android.util.Log;

import com.garlelio.sdk.api.TorveRiaSDK;

/**
 * 日志输出，仅在SDK调试模式下输出
 */
public class LogUtil {
    private static final String TAG = "TorveRiaSDK";

    public static void d(String tag, String msg) {
        if (TorveRiaSDK.getInstance().isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (TorveRiaSDK.getInstance().isDebug()) {
            Log.w(tag, msg);
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }
}
