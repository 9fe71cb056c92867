/*
 * Forwards each broadcast this receiver gets to the GoCPA Play Market tracker and then to the
 * AppsFlyer multiple-install receiver, so both trackers see the same intent.
 */
package com.garlelio.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.MultipleInstallBroadcastReceiver;
import com.gocpa.android.sdk.GocpaPlayMarketTracker;

/**
 * google play广播接受
 */
public class TrackingReceiver extends BroadcastReceiver {

	public final static String TAG = TrackingReceiver.class.getName();

	@Override
	public void onReceive(Context context, Intent intent) {
		// A fresh tracker instance is made on every broadcast, so neither call depends on state
		// kept between broadcasts.
		new GocpaPlayMarketTracker().onReceive(context, intent);
		new MultipleInstallBroadcastReceiver().onReceive(context, intent);
	}
}
