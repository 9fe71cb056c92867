/*
 * Stand-in for the Chartboost ad library (com.chartboost.sdk.Chartboost, static API). There is no
 * ad service here: each call is recorded, and a test can read the records (events()).
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.ArrayList;
import java.util.List;

public class Chartboost {

    private static final String TAG = "Chartboost";
    private static final List<String> events = new ArrayList<String>();

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.d(TAG, "startWithAppId(" + appId + ")");
        record("startWithAppId(" + appId + ", " + appSignature + ")");
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        Log.d(TAG, "setLoggingLevel(" + level + ")");
        record("setLoggingLevel(" + level + ")");
    }

    public static void onCreate(Activity activity) {
        Log.d(TAG, "onCreate()");
        record("onCreate()");
    }

    public static void onStart(Activity activity) {
        Log.d(TAG, "onStart()");
        record("onStart()");
    }

    private static void record(String event) {
        synchronized (events) {
            events.add(event);
        }
    }

    /** Test hook: the calls so far, oldest first, e.g. "onStart()". */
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
