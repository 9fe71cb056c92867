/*
 * Wraps the Google Play billing AIDL service for managed in-app items. startSetup must succeed
 * first: only after isBillingSupported returns OK on the worker does it publish the service and
 * set setupDone, and every later call checks both before touching the binder. Queries and consumes
 * grab that service reference, run one at a time on a single worker thread, and post their
 * listeners to the main looper. A purchase keeps its request code and listener in fields until
 * handleActivityResult takes them. dispose clears the ready state and the pending listener,
 * unbinds the service and stops the worker.
 */
package com.garlelio.sdk.util.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Google Play in-app billing (managed "inapp" items) for the SDK.
 * <p>
 * It binds the Play billing service, lists the items the user owns, buys an item through the
 * purchase screen the service hands out, and consumes a bought item. Inventory queries and
 * consumes run on a worker thread; every listener is called on the main thread. Each purchase's
 * signature (SHA1withRSA over the purchase JSON) is checked against the public key given to the
 * constructor: a purchase that fails the check is reported as a failure, never as bought or owned.
 * The activity that launches a purchase must pass its onActivityResult to handleActivityResult.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";

    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String VENDING_PACKAGE = "com.android.vending";
    public static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Passed to every service call. If the service does not support version 3 for in-app items,
     * setup fails with the code it returns.
     */
    static final int API_VERSION = 3;

    // response codes of the billing service
    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_USER_CANCELED = 1;
    public static final int RESPONSE_BILLING_UNAVAILABLE = 3;
    public static final int RESPONSE_ITEM_UNAVAILABLE = 4;
    public static final int RESPONSE_ERROR = 6;
    public static final int RESPONSE_ITEM_ALREADY_OWNED = 7;
    public static final int RESPONSE_ITEM_NOT_OWNED = 8;

    // IabHelper's own failures
    public static final int HELPER_NOT_READY = -101;
    public static final int HELPER_REMOTE_ERROR = -102;
    public static final int HELPER_BAD_RESPONSE = -103;
    public static final int HELPER_VERIFY_FAILED = -104;
    public static final int HELPER_SEND_INTENT_FAILED = -105;

    // keys of the service's bundles and of the purchase result
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    /**
     * Returned when the owned items span more than one page. queryPurchases passes it back until
     * it comes back empty.
     */
    public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    /** Told once setup has finished, with success or with the reason it failed. */
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    /** Told the outcome of queryInventoryAsync. */
    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    /** Told the outcome of a purchase; the purchase is null unless the result is a success. */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /** Told the outcome of consumeAsync. */
    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context context;
    private final String publicKey;
    /**
     * Lets results computed on the worker reach listeners on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread runs the setup support check, the queries and the consumes one after
     * another, in the order they are submitted. It is marked as a daemon thread.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, TAG);
            t.setDaemon(true);
            return t;
        }
    });
    private boolean debugLog = false;

    /**
     * Volatile because the worker sets service and setupDone during setup and the disconnect
     * callback clears service, while callers read them on other threads.
     */
    private volatile IInAppBillingService service;
    private volatile boolean setupDone = false;
    /**
     * Kept so that dispose can unbind. It is null when binding was never tried or failed.
     */
    private ServiceConnection serviceConnection;

    // the purchase waiting for its activity result
    private int purchaseRequestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context outlives any single activity, so the service binding does not
        // hold on to the caller's activity.
        this.context = ctx.getApplicationContext();
        this.publicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        this.debugLog = enable;
    }

    /** True when a Google Play billing service is installed that this helper can bind. */
    public static boolean isBillingServiceInstalled(Context context) {
        // bindService rejects implicit intents from Android 5.0 on, so the package is set
        // explicitly. That also limits the match to the Play Store's service.
        Intent intent = new Intent(BIND_ACTION).setPackage(VENDING_PACKAGE);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        return services != null && !services.isEmpty();
    }

    /**
     * Binds the billing service and checks that it supports in-app items. The listener gets a
     * failure (billing unavailable) when no billing service is installed or it cannot be bound.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        // Reports a missing service through the listener instead of trying a bind that cannot
        // succeed.
        if (!isBillingServiceInstalled(context)) {
            finishSetup(listener, new IabResult(RESPONSE_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
            return;
        }

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // asInterface returns null for a null binder, and that case is reported as billing
                // unavailable.
                final IInAppBillingService connected = IInAppBillingService.Stub.asInterface(binder);
                if (connected == null) {
                    finishSetup(listener, new IabResult(RESPONSE_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                    return;
                }
                logDebug("Billing service connected.");
                // The support check is a remote call, so it runs on the worker instead of the main
                // thread that delivers onServiceConnected.
                worker.execute(new Runnable() {
                    @Override
                    public void run() {
                        IabResult result;
                        try {
                            int response = connected.isBillingSupported(API_VERSION,
                                    context.getPackageName(), ITEM_TYPE_INAPP);
                            if (response == RESPONSE_OK) {
                                // The service is published before setupDone, and both happen only
                                // on OK, so a failed check leaves the helper not ready.
                                service = connected;
                                setupDone = true;
                                result = new IabResult(RESPONSE_OK, "Setup successful.");
                            } else {
                                result = new IabResult(response,
                                        "In-app billing is not supported.");
                            }
                        } catch (RemoteException e) {
                            result = new IabResult(HELPER_REMOTE_ERROR,
                                    "Remote exception during setup.");
                        }
                        finishSetup(listener, result);
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                // setupDone stays true, but every call also needs a non-null service, so calls
                // report HELPER_NOT_READY until onServiceConnected runs again. That repeats the
                // support check and calls the setup listener again.
                service = null;
            }
        };

        boolean bound;
        try {
            // bindService can throw SecurityException when the app may not bind the service, and
            // that is treated like a failed bind.
            bound = context.bindService(new Intent(BIND_ACTION).setPackage(VENDING_PACKAGE), serviceConnection,
                    Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            // Cleared so that dispose does not unbind a connection that was never bound.
            serviceConnection = null;
            finishSetup(listener, new IabResult(RESPONSE_BILLING_UNAVAILABLE,
                    "Billing service could not be bound."));
        }
    }

    private void finishSetup(final OnIabSetupFinishedListener listener, final IabResult result) {
        logDebug("Setup finished: " + result);
        // Setup can finish on the caller's thread, on the worker or in the connection callback,
        // but the listener always runs on the main thread.
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onIabSetupFinished(result);
                }
            }
        });
    }

    /** Lists the in-app items the user owns, on a worker thread. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // Read once so that the worker keeps the same binder even if a disconnect clears the field
        // in the meantime.
        final IInAppBillingService billing = service;
        if (!setupDone || billing == null) {
            deliverInventory(listener, new IabResult(HELPER_NOT_READY, "Billing is not set up."), null);
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Inventory inv = new Inventory();
                IabResult result = queryPurchases(billing, inv);
                deliverInventory(listener, result, inv);
            }
        });
    }

    private IabResult queryPurchases(IInAppBillingService billing, Inventory inv) {
        // Starts as success. A failed signature check replaces it, but the loop goes on, so the
        // caller gets HELPER_VERIFY_FAILED along with every owned item that did verify.
        IabResult result = new IabResult(RESPONSE_OK, "Inventory refresh successful.");
        String continuationToken = null;
        try {
            // The first call passes a null token and each later call passes the previous page's
            // token. Example: pages of 3 and 2 items make two calls, and the second page returns
            // no token, which ends the loop.
            do {
                Bundle owned = billing.getPurchases(API_VERSION, context.getPackageName(),
                        ITEM_TYPE_INAPP, continuationToken);
                int response = responseCodeOf(owned);
                // A service error ends the query early, but items from earlier pages stay in inv,
                // and queryInventoryAsync still hands inv to the listener.
                if (response != RESPONSE_OK) {
                    return new IabResult(response, "Error querying owned items.");
                }
                ArrayList<String> dataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
                ArrayList<String> signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
                // Data and signatures are paired by index, so lists of different sizes cannot be
                // matched.
                if (dataList == null || signatureList == null || dataList.size() != signatureList.size()) {
                    return new IabResult(HELPER_BAD_RESPONSE, "Owned items came back incomplete.");
                }
                for (int i = 0; i < dataList.size(); i++) {
                    String data = dataList.get(i);
                    String signature = signatureList.get(i);
                    if (verifyPurchase(data, signature)) {
                        inv.addPurchase(new Purchase(ITEM_TYPE_INAPP, data, signature));
                    } else {
                        logError("Signature check failed for owned item: " + data);
                        result = new IabResult(HELPER_VERIFY_FAILED,
                                "Signature check failed for an owned item.");
                    }
                }
                continuationToken = owned.getString(INAPP_CONTINUATION_TOKEN);
            } while (!TextUtils.isEmpty(continuationToken));
        } catch (RemoteException e) {
            return new IabResult(HELPER_REMOTE_ERROR, "Remote exception while querying owned items.");
        } catch (JSONException e) {
            return new IabResult(HELPER_BAD_RESPONSE, "Owned item data is not valid JSON.");
        }
        logDebug("Inventory: " + result + " " + inv);
        return result;
    }

    private void deliverInventory(final QueryInventoryFinishedListener listener,
                                  final IabResult result, final Inventory inv) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onQueryInventoryFinished(result, inv);
                }
            }
        });
    }

    /**
     * Buys one in-app item: asks the service for its purchase screen and starts it for a result
     * with requestCode. The activity must hand that result to handleActivityResult, which tells
     * the listener. The payload travels inside the purchase data.
     */
    public void launchPurchaseFlow(final Activity act, final String sku, final int requestCode,
                                   final OnIabPurchaseFinishedListener listener, final String payload) {
        // Starting the purchase screen and setting the pending-purchase fields happen on the main
        // thread, where onActivityResult later calls handleActivityResult.
        onMainThread(new Runnable() {
            @Override
            public void run() {
                startPurchase(act, sku, requestCode, listener, payload);
            }
        });
    }

    private void startPurchase(Activity act, String sku, int requestCode,
                               OnIabPurchaseFinishedListener listener, String payload) {
        IInAppBillingService billing = service;
        if (!setupDone || billing == null) {
            finishPurchase(listener, new IabResult(HELPER_NOT_READY, "Billing is not set up."), null);
            return;
        }
        logDebug("Buying " + sku + ", request code " + requestCode);
        try {
            Bundle buy = billing.getBuyIntent(API_VERSION, context.getPackageName(), sku,
                    ITEM_TYPE_INAPP, payload);
            int response = responseCodeOf(buy);
            if (response != RESPONSE_OK) {
                finishPurchase(listener, new IabResult(response, "Unable to buy " + sku + "."), null);
                return;
            }
            // The pending intent opens the Play purchase screen, and its result comes back to
            // act's onActivityResult under requestCode.
            PendingIntent buyIntent = buy.getParcelable(RESPONSE_BUY_INTENT);
            if (buyIntent == null) {
                finishPurchase(listener, new IabResult(HELPER_BAD_RESPONSE,
                        "No purchase screen for " + sku + "."), null);
                return;
            }
            // Stored before the screen starts so that its result can be matched to this listener.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            act.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(),
                    0, 0, 0);
        } catch (RemoteException e) {
            // Cleared so that no pending purchase is left for handleActivityResult to claim after
            // this failure.
            purchaseListener = null;
            finishPurchase(listener, new IabResult(HELPER_REMOTE_ERROR,
                    "Remote exception while buying " + sku + "."), null);
        } catch (IntentSender.SendIntentException e) {
            purchaseListener = null;
            finishPurchase(listener, new IabResult(HELPER_SEND_INTENT_FAILED,
                    "Could not start the purchase screen for " + sku + "."), null);
        }
    }

    /**
     * Completes a purchase from the activity result of its purchase screen. Returns false when
     * the result is not the one of the purchase in progress (the caller then handles it).
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with another request code, or one that arrives when no purchase is pending, is
        // left to the caller.
        if (purchaseListener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Cleared before reporting so that the same result cannot finish the purchase twice.
        purchaseListener = null;
        if (data == null) {
            finishPurchase(listener, new IabResult(HELPER_BAD_RESPONSE, "No data in the purchase result."), null);
            return true;
        }
        // getExtras can return null, which responseCodeOf turns into HELPER_BAD_RESPONSE. With
        // RESULT_OK that is then reported as "Purchase failed" with -103.
        int response = responseCodeOf(data.getExtras());
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String signature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
        logDebug("Purchase result: resultCode " + resultCode + ", response " + response);

        // This is the only branch that yields a Purchase, and it does so only when both strings
        // are present, the signature verifies and the JSON parses.
        if (resultCode == Activity.RESULT_OK && response == RESPONSE_OK) {
            if (purchaseData == null || signature == null) {
                finishPurchase(listener, new IabResult(HELPER_BAD_RESPONSE,
                        "Purchase data or signature missing."), null);
                return true;
            }
            if (!verifyPurchase(purchaseData, signature)) {
                logError("Signature check failed for purchase: " + purchaseData);
                finishPurchase(listener, new IabResult(HELPER_VERIFY_FAILED,
                        "Signature check failed for the purchase."), null);
                return true;
            }
            Purchase purchase;
            try {
                purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, signature);
            } catch (JSONException e) {
                finishPurchase(listener, new IabResult(HELPER_BAD_RESPONSE,
                        "Purchase data is not valid JSON."), null);
                return true;
            }
            finishPurchase(listener, new IabResult(RESPONSE_OK, "Purchase successful."), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            finishPurchase(listener, new IabResult(response, "Purchase failed."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancel with a positive service code keeps that code, and otherwise it is reported
            // as a user cancel. Example: no extras gives -103 and no RESPONSE_CODE extra gives 0,
            // and both become RESPONSE_USER_CANCELED (1).
            finishPurchase(listener, new IabResult(
                    response > RESPONSE_OK ? response : RESPONSE_USER_CANCELED,
                    "Purchase cancelled."), null);
        } else {
            finishPurchase(listener, new IabResult(HELPER_BAD_RESPONSE,
                    "Unknown purchase result code " + resultCode + "."), null);
        }
        return true;
    }

    private void finishPurchase(OnIabPurchaseFinishedListener listener, IabResult result,
                                Purchase purchase) {
        logDebug("Purchase finished: " + result);
        // The listener runs on the calling thread, unlike the other listeners. startPurchase is
        // posted to the main thread, and handleActivityResult is meant to be called from
        // onActivityResult.
        if (listener != null) {
            listener.onIabPurchaseFinished(result, purchase);
        }
    }

    /** Consumes a bought item (so it can be bought again), on a worker thread. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        // The service is read once, like in queryInventoryAsync, and a helper that is not ready
        // fails on the main thread without using the worker.
        final IInAppBillingService billing = service;
        if (!setupDone || billing == null) {
            deliverConsume(listener, purchase, new IabResult(HELPER_NOT_READY, "Billing is not set up."));
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                String token = purchase.getToken();
                // Purchase stores an empty string when the JSON has no purchaseToken, so this
                // catches purchases that cannot be consumed.
                if (TextUtils.isEmpty(token)) {
                    result = new IabResult(HELPER_BAD_RESPONSE,
                            "Purchase of " + purchase.getSku() + " has no token.");
                } else {
                    try {
                        int response = billing.consumePurchase(API_VERSION,
                                context.getPackageName(), token);
                        result = response == RESPONSE_OK
                                ? new IabResult(RESPONSE_OK, "Consumed " + purchase.getSku() + ".")
                                : new IabResult(response, "Could not consume " + purchase.getSku() + ".");
                    } catch (RemoteException e) {
                        result = new IabResult(HELPER_REMOTE_ERROR,
                                "Remote exception while consuming " + purchase.getSku() + ".");
                    }
                }
                logDebug("Consume finished: " + result);
                deliverConsume(listener, purchase, result);
            }
        });
    }

    private void deliverConsume(final OnConsumeFinishedListener listener, final Purchase purchase,
                                final IabResult result) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConsumeFinished(purchase, result);
                }
            }
        });
    }

    /** Unbinds the billing service and stops the worker; the helper cannot be used after this. */
    public void dispose() {
        logDebug("Disposing.");
        // Cleared first so that calls made after this report not ready instead of reaching an
        // unbound service.
        setupDone = false;
        service = null;
        purchaseListener = null;
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
        }
        // shutdown lets tasks already queued finish but accepts no new ones. Later async calls
        // stop earlier, at the setupDone check.
        worker.shutdown();
    }

    /** True when the signature (Base64, SHA1withRSA) of the data checks out with the public key. */
    private boolean verifyPurchase(String signedData, String signature) {
        // If no public key is set, every purchase fails verification, so nothing is reported as
        // bought or owned.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)
                || TextUtils.isEmpty(publicKey)) {
            return false;
        }
        try {
            // The key is a Base64 X.509 public key encoding, and it is decoded and parsed again on
            // every check.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature covers the exact UTF-8 bytes of the JSON string, which is why Purchase
            // keeps the string as it arrived.
            verifier.update(signedData.getBytes(Charset.forName("UTF-8")));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException e) {
            logError("Signature check error: " + e);
            return false;
        } catch (IllegalArgumentException e) {
            logError("Key or signature is not Base64: " + e);
            return false;
        }
    }

    /** RESPONSE_CODE of a bundle from the service; a bundle without one means OK. */
    private int responseCodeOf(Bundle bundle) {
        if (bundle == null) {
            return HELPER_BAD_RESPONSE;
        }
        // Read as a plain Object so that the code is accepted whether it is stored as an Integer
        // or a Long.
        Object code = bundle.get(RESPONSE_CODE);
        if (code == null) {
            return RESPONSE_OK;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        if (code instanceof Long) {
            // Example: a Long 7 becomes 7, which is RESPONSE_ITEM_ALREADY_OWNED.
            return (int) ((Long) code).longValue();
        }
        logError("Unexpected type of response code: " + code.getClass().getName());
        return HELPER_BAD_RESPONSE;
    }

    private void onMainThread(Runnable r) {
        // Runs inline when already on the main thread, so in that case the listener fires before
        // the calling method returns. Otherwise the runnable is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    private void logDebug(String msg) {
        if (debugLog) {
            Log.d(TAG, msg);
        }
    }

    private void logError(String msg) {
        Log.e(TAG, msg);
    }
}
