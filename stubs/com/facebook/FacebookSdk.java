/*
 * Stand-in for the Facebook Android SDK 4.x entry class (com.facebook.FacebookSdk): keeps the
 * application id and, for tests, the Facebook account that is signed in on this device. There is
 * no Facebook service here; no account is signed in unless a test's own call gives one.
 */
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

public final class FacebookSdk {

    private static final String TAG = "FacebookSdk";
    private static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";

    private static String applicationId;
    private static Context applicationContext;
    private static volatile Account standInAccount;

    /** A Facebook account of the stand-in: its user id, name and e-mail. */
    public static final class Account {
        public final String id;
        public final String name;
        public final String email;

        Account(String id, String name, String email) {
            this.id = id;
            this.name = name;
            this.email = email;
        }
    }

    private FacebookSdk() {
    }

    /** Reads the application id from the manifest meta-data unless one was set before. */
    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
        if (applicationId == null) {
            applicationId = readApplicationId(context);
        }
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    public static synchronized String getApplicationId() {
        return applicationId;
    }

    public static synchronized void setApplicationId(String id) {
        applicationId = id;
    }

    private static String readApplicationId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(APPLICATION_ID_PROPERTY);
            if (value instanceof String) {
                return (String) value;
            }
            if (value instanceof Integer) {
                // android:value="@string/..." gives the string's resource id.
                try {
                    return context.getString((Integer) value);
                } catch (Resources.NotFoundException e) {
                    return String.valueOf(value);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "no package info", e);
        }
        return null;
    }

    /**
     * Test hook: signs this Facebook account in on the device. Logins then succeed for it, Graph
     * "/me" answers its id, name and e-mail, sharing and the dialogs succeed.
     */
    public static void standInAccount(String id, String name, String email) {
        standInAccount = new Account(id, name, email);
    }

    /** Test hook: no Facebook account signed in (the default); logins are cancelled. */
    public static void clearStandInAccount() {
        standInAccount = null;
        AccessToken.setCurrentAccessToken(null);
    }

    /** The account signed in on the device, or null. */
    public static Account getStandInAccount() {
        return standInAccount;
    }
}
