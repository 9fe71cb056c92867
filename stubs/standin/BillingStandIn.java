/*
 * Stand-in for the Google Play billing service (what IabHelper binds to with the action
 * "com.android.vending.billing.InAppBillingService.BIND"). It answers unpaid: no item can be
 * bought (a buy asks answer "item unavailable") and the user owns nothing. Only a test's own call
 * (setNextPurchase, addOwnedPurchase) sets it otherwise, with purchase data and a signature the
 * test hands in; the stand-in signs nothing itself. A test installs it with
 * standin.BillingStandInRule (test sources), which registers it with Robolectric.
 */
package standin;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class BillingStandIn extends IInAppBillingService.Stub {
    public static final String ACTION_BUY = "standin.BillingStandIn.BUY";

    static final int OK = 0;
    static final int BILLING_UNAVAILABLE = 3;
    static final int ITEM_UNAVAILABLE = 4;
    static final int ITEM_ALREADY_OWNED = 7;
    static final int ITEM_NOT_OWNED = 8;

    /** A purchase as the test handed it in: its JSON and the signature the test made. */
    private static final class Item {
        final String json;
        final String signature;
        final String token;

        Item(String json, String signature) {
            this.json = json;
            this.signature = signature;
            this.token = field(json, "purchaseToken");
        }
    }

    // sku -> the purchase the next buy of that sku gives (set only by a test)
    private static final Map<String, Item> nextPurchases = new LinkedHashMap<String, Item>();
    // sku -> owned purchase
    private static final Map<String, Item> owned = new LinkedHashMap<String, Item>();
    private static int buyCount = 0;

    private final Context context;

    public BillingStandIn(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Test only: the next buy of the sku named in the JSON ("productId") succeeds with this data. */
    public static synchronized void setNextPurchase(String purchaseJson, String signature) {
        nextPurchases.put(field(purchaseJson, "productId"), new Item(purchaseJson, signature));
    }

    /** Test only: the user already owns this purchase (sku from "productId" in the JSON). */
    public static synchronized void addOwnedPurchase(String purchaseJson, String signature) {
        owned.put(field(purchaseJson, "productId"), new Item(purchaseJson, signature));
    }

    /** Test only: back to unpaid, nothing owned. */
    public static synchronized void reset() {
        nextPurchases.clear();
        owned.clear();
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                               String developerPayload) {
        Bundle answer = new Bundle();
        synchronized (BillingStandIn.class) {
            if (owned.containsKey(sku)) {
                answer.putInt("RESPONSE_CODE", ITEM_ALREADY_OWNED);
                return answer;
            }
            Item item = nextPurchases.remove(sku);
            if (item == null) {
                answer.putInt("RESPONSE_CODE", ITEM_UNAVAILABLE);
                return answer;
            }
            owned.put(sku, item);
            // The purchase screen's intent carries the result that screen gives back.
            Intent screen = new Intent(ACTION_BUY);
            screen.setPackage(context.getPackageName());
            screen.putExtra("RESPONSE_CODE", OK);
            screen.putExtra("INAPP_PURCHASE_DATA", item.json);
            screen.putExtra("INAPP_DATA_SIGNATURE", item.signature);
            PendingIntent buyIntent = PendingIntent.getActivity(context, ++buyCount, screen,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            answer.putInt("RESPONSE_CODE", OK);
            answer.putParcelable("BUY_INTENT", buyIntent);
            return answer;
        }
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type,
                               String continuationToken) {
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        if ("inapp".equals(type)) {
            synchronized (BillingStandIn.class) {
                for (Map.Entry<String, Item> e : owned.entrySet()) {
                    skus.add(e.getKey());
                    data.add(e.getValue().json);
                    signatures.add(e.getValue().signature);
                }
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        synchronized (BillingStandIn.class) {
            for (Map.Entry<String, Item> e : owned.entrySet()) {
                if (e.getValue().token.length() > 0 && e.getValue().token.equals(purchaseToken)) {
                    owned.remove(e.getKey());
                    return OK;
                }
            }
        }
        return ITEM_NOT_OWNED;
    }

    private static String field(String json, String name) {
        try {
            return new JSONObject(json).optString(name);
        } catch (JSONException e) {
            throw new IllegalArgumentException("purchase data is not JSON: " + json, e);
        }
    }
}
