/*
 * Stand-in for the GoCPA tracking library (com.gocpa.android.sdk.GocpaTracker). There is no
 * tracking service here: each call of the GoCPA stand-ins is logged and recorded, and a test can
 * read the records (events()).
 */
package com.gocpa.android.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GocpaTracker {

    private static final String TAG = "GocpaTracker";
    private static final List<String> events = new ArrayList<String>();
    private static GocpaTracker instance;

    public static synchronized GocpaTracker getInstance(Context context) {
        if (instance == null) {
            instance = new GocpaTracker();
        }
        return instance;
    }

    private GocpaTracker() {
    }

    public void reportEvent(String eventName) {
        record("reportEvent(" + eventName + ")");
    }

    public void reportEvent(String eventName, float amount, String currency) {
        record("reportEvent(" + eventName + ", " + amount + ", " + currency + ")");
    }

    public void reportDevice() {
        record("reportDevice()");
    }

    static void record(String event) {
        Log.d(TAG, event);
        synchronized (events) {
            events.add(event);
        }
    }

    /** Test hook: the calls so far, oldest first, e.g. "reportEvent(Login)". */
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
