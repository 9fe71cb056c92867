/*
 * Stand-in for the AppsFlyer tracking library (com.appsflyer.AppsFlyerLib, static API). There is
 * no tracking service here: each call is logged and recorded, and a test can read the records
 * (events()).
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerLib";
    private static final List<String> events = new ArrayList<String>();

    public static void setAppsFlyerKey(String key) {
        record("setAppsFlyerKey(" + key + ")");
    }

    public static void sendTracking(Context context) {
        record("sendTracking()");
    }

    public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
        record("sendTrackingWithEvent(" + eventName + ", " + eventValue + ")");
    }

    public static void setCurrencyCode(String currencyCode) {
        record("setCurrencyCode(" + currencyCode + ")");
    }

    static void record(String event) {
        Log.d(TAG, event);
        synchronized (events) {
            events.add(event);
        }
    }

    /** Test hook: the calls so far, oldest first, e.g. "sendTrackingWithEvent(login, )". */
    public static List<String> events() {
        synchronized (events) {
            return new ArrayList<String>(events);
        }
    }

    /** Test hook: forgets the calls so far. */
    public static void clearEvents() {
        synchronized (events) {
            events.clear();
        }
    }
}
