/*
 * Stand-in for the GoCPA tracking library's settings (com.gocpa.android.sdk.GocpaUtil): keeps the
 * ids and records each call into GocpaTracker.events().
 */
package com.gocpa.android.sdk;

/**
 * Each setter keeps its value and also records the call in GocpaTracker's list, which tests read
 * through events().
 */
public class GocpaUtil {

    private static volatile String appId;
    private static volatile String advertiserId;
    private static volatile boolean referral;

    public static void setAppId(String id) {
        appId = id;
        GocpaTracker.record("setAppId(" + id + ")");
    }

    public static void setAdvertiserId(String id) {
        advertiserId = id;
        GocpaTracker.record("setAdvertiserId(" + id + ")");
    }

    public static void setReferral(boolean value) {
        referral = value;
        GocpaTracker.record("setReferral(" + value + ")");
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAdvertiserId() {
        return advertiserId;
    }

    public static boolean getReferral() {
        return referral;
    }
}
