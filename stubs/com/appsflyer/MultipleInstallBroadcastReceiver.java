/*
 * Stand-in for the AppsFlyer install-referrer receiver (com.appsflyer.MultipleInstallBroadcastReceiver):
 * records the referrer into AppsFlyerLib.events() as "onReceive(<referrer>)".
 */
package com.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MultipleInstallBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppsFlyerLib.record("onReceive(" + intent.getStringExtra("referrer") + ")");
    }
}
