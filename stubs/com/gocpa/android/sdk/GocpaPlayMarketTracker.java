/*
 * Stand-in for the GoCPA install-referrer receiver (com.gocpa.android.sdk.GocpaPlayMarketTracker):
 * records the referrer into GocpaTracker.events() as "onReceive(<referrer>)".
 */
package com.gocpa.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GocpaPlayMarketTracker extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GocpaTracker.record("onReceive(" + intent.getStringExtra("referrer") + ")");
    }
}
