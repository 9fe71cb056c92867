/*
 * Answers connectivity questions from the active network reported by ConnectivityManager. A
 * missing service or no active network counts as not connected.
 */
package com.garlelio.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtil {

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkConnect(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // An active network can exist while it is still connecting; only a connected one counts.
        return info != null && info.isConnected();
    }

    /**
     * 当前连接是否为WIFI
     */
    public static boolean isWifiConnect(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 是否显示第三方支付：第三方支付(点卡、钱包)在网页/服务器端完成，有网络连接时显示
     */
    public static boolean isShowThirdPay(Context context) {
        // Depends on connectivity alone, so it always gives the same answer as isNetworkConnect.
        return isNetworkConnect(context);
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
