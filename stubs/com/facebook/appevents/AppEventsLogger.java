/*
 * Stand-in for the Facebook SDK 4.x app events logger (com.facebook.appevents.AppEventsLogger).
 * There is no analytics service here: each call is logged and recorded, and a test can read the
 * records (events()).
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.TreeSet;

/**
 * Every call only appends a line to one shared list under its lock. The context arguments are
 * ignored, and newLogger keeps just the given app id, unlike the Facebook SDK, which uses the
 * context to queue and send events.
 */
public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";
    private static final List<String> events = new ArrayList<String>();

    private final String applicationId;

    private AppEventsLogger(String applicationId) {
        this.applicationId = applicationId;
    }

    public static void activateApp(Context context) {
        activateApp(context, FacebookSdk.getApplicationId());
    }

    public static void activateApp(Context context, String applicationId) {
        record("activateApp(" + applicationId + ")");
    }

    public static void deactivateApp(Context context) {
        record("deactivateApp(" + FacebookSdk.getApplicationId() + ")");
    }

    public static AppEventsLogger newLogger(Context context, String applicationId) {
        return new AppEventsLogger(applicationId);
    }

    public void logEvent(String eventName) {
        record("logEvent(" + applicationId + ", " + eventName + ")");
    }

    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder text = new StringBuilder("{");
        if (parameters != null) {
            for (String key : new TreeSet<String>(parameters.keySet())) {
                if (text.length() > 1) {
                    text.append(", ");
                }
                text.append(key).append('=').append(parameters.get(key));
            }
        }
        text.append('}');
        record("logEvent(" + applicationId + ", " + eventName + ", " + text + ")");
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        record("logPurchase(" + applicationId + ", " + purchaseAmount.toPlainString() + ", " + currency.getCurrencyCode() + ")");
    }

    private static void record(String event) {
        Log.d(TAG, event);
        synchronized (events) {
            events.add(event);
        }
    }

    /** Test hook: the calls so far, oldest first, e.g. "logEvent(<appId>, Create Role)". */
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
