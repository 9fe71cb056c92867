/*
 * Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib.Cocos2dxHelper); only the system
 * information the game asks for (SystemInfoHelper), read from the engine activity's context.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class Cocos2dxHelper {

    public static class SystemInfoHelper {

        public static String getApplicationName() {
            Context context = Cocos2dxActivity.getContext();
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(context.getApplicationInfo()).toString();
        }

        /** Screen size in pixels, "widthxheight". */
        public static String getDisplayMetrics() {
            DisplayMetrics dm = Cocos2dxActivity.getContext().getResources().getDisplayMetrics();
            return dm.widthPixels + "x" + dm.heightPixels;
        }

        /** The device id (Settings.Secure.ANDROID_ID), "" when the device has none. */
        public static String getIMEI() {
            String id = Settings.Secure.getString(Cocos2dxActivity.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        }

        /** [0] package name, [1] version name, [2] version code. */
        public static String[] getVersion() {
            Context context = Cocos2dxActivity.getContext();
            String[] version = {context.getPackageName(), "", ""};
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version[1] = info.versionName == null ? "" : info.versionName;
                version[2] = String.valueOf(info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return version;
        }
    }
}
