package com.garlelio.sdk.util.iab;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the user owns, as found by IabHelper.queryInventoryAsync (only purchases whose
 * signature checked out).
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    /** The owned purchase of this sku, or null when it is not owned. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    @Override
    public String toString() {
        return "Inventory" + purchases.keySet();
    }
}
