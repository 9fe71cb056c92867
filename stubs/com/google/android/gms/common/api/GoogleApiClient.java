/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (sign-in
 * client). There is no Play services here: the Google account on the device is what a test's own
 * call gives (standInAccount); none by default. connect() then reports onConnected for that
 * account, or onConnectionFailed with a result that has no resolution when there is none, on the
 * main looper.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** A Google account of the stand-in: its user id, display name and account name (e-mail). */
    public static final class StandInAccount {
        public final String id;
        public final String displayName;
        public final String accountName;

        StandInAccount(String id, String displayName, String accountName) {
            this.id = id;
            this.displayName = displayName;
            this.accountName = accountName;
        }
    }

    private static volatile StandInAccount standInAccount;

    /** Test hook: puts this Google account on the device; connect() then succeeds for it. */
    public static void standInAccount(String id, String displayName, String accountName) {
        standInAccount = new StandInAccount(id, displayName, accountName);
    }

    /** Test hook: no Google account on the device (the default); connect() fails. */
    public static void clearStandInAccount() {
        standInAccount = null;
    }

    /** The Google account on the device, or null. */
    public static StandInAccount getStandInAccount() {
        return standInAccount;
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
        private final List<Api> apis = new ArrayList<Api>();
        private final List<Scope> scopes = new ArrayList<Scope>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            connectionCallbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addScope(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final List<Api> apis;
    private final List<Scope> scopes;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private volatile StandInAccount connectedAccount;
    private boolean connecting;

    private GoogleApiClient(Builder builder) {
        this.context = builder.context;
        this.connectionCallbacks = new ArrayList<ConnectionCallbacks>(builder.connectionCallbacks);
        this.failedListeners = new ArrayList<OnConnectionFailedListener>(builder.failedListeners);
        this.apis = new ArrayList<Api>(builder.apis);
        this.scopes = new ArrayList<Scope>(builder.scopes);
    }

    public void connect() {
        synchronized (this) {
            if (connectedAccount != null || connecting) {
                return;
            }
            connecting = true;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                StandInAccount account = standInAccount;
                synchronized (GoogleApiClient.this) {
                    if (!connecting) {
                        return; // disconnected meanwhile
                    }
                    connecting = false;
                    connectedAccount = account;
                }
                if (account != null) {
                    for (ConnectionCallbacks callbacks : connectionCallbacks) {
                        callbacks.onConnected(null);
                    }
                } else {
                    ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED);
                    for (OnConnectionFailedListener listener : failedListeners) {
                        listener.onConnectionFailed(result);
                    }
                }
            }
        });
    }

    public synchronized void disconnect() {
        connecting = false;
        connectedAccount = null;
    }

    public boolean isConnected() {
        return connectedAccount != null;
    }

    public synchronized boolean isConnecting() {
        return connecting;
    }

    /** The account this client is connected with, or null when it is not connected. */
    public StandInAccount getConnectedAccount() {
        return connectedAccount;
    }
}
