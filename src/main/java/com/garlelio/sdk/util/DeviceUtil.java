/*
 * Reads device and app details from Android system services and the package manager. Null results
 * are turned into empty strings, so every method returns a non-null value.
 */
package com.garlelio.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * 设备和渠道信息
 */
public class DeviceUtil {
    /** 渠道号所在的meta-data名（AndroidManifest的application下） */
    public static final String CHANNEL_META = "CHANNEL";

    /**
     * 渠道号，取自AndroidManifest中application的meta-data "CHANNEL"，未配置时为空串
     */
    public static String getChannelID(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data at all, and get is
            // checked as well because the key may be missing. A numeric value such as 1001 comes
            // back as an Integer, hence the toString.
            if (info.metaData != null && info.metaData.get(CHANNEL_META) != null) {
                return info.metaData.get(CHANNEL_META).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // This is reached when the meta-data or the key is missing, or when the package lookup
        // fails.
        return "";
    }

    /**
     * 广告渠道，与getChannelID同一来源
     */
    public static String getAdvChannel(Context context) {
        return getChannelID(context);
    }

    /**
     * 设备号：ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        // getString returns null when the setting is absent; orEmpty gives "" in that case.
        return orEmpty(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
    }

    /**
     * WIFI网卡的MAC地址
     */
    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // A missing Wi-Fi service and missing connection info both give an empty string rather
        // than an exception.
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return orEmpty(info == null ? null : info.getMacAddress());
    }

    /**
     * 应用版本名(versionName)
     */
    public static String getVersion(Context context) {
        try {
            // versionName is null when the manifest sets none, and orEmpty turns that into "".
            return orEmpty(context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Maps null to "" and leaves every other value, including "", as it is.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
