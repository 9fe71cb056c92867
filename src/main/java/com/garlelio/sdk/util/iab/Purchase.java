/*
 * Holds one purchase's JSON string and its signature unchanged. The product id, purchase token and
 * developer payload are read out of that JSON once, in the constructor, and IabHelper uses the id
 * as the Inventory key and the token for consuming.
 */
package com.garlelio.sdk.util.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as the billing service reports it: the purchase JSON exactly as it was
 * signed, and its signature (Base64).
 */
public class Purchase {
    private final String itemType;
    /**
     * Kept exactly as received because the signature is checked over these characters, and
     * serializing the parsed object again could change them.
     */
    private final String originalJson;
    private final String signature;
    private final String sku;
    private final String token;
    private final String developerPayload;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        // Throws JSONException when the text is not a JSON object. A missing field becomes an
        // empty string through optString, never null.
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        this.sku = json.optString("productId");
        this.token = json.optString("purchaseToken");
        this.developerPayload = json.optString("developerPayload");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "Purchase(" + itemType + "): " + originalJson;
    }
}
