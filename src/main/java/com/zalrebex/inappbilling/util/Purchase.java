/*
 * Keeps the raw purchase JSON and reads the sku from productId plus the developer payload;
 * optString returns an empty string for a missing key, and malformed JSON throws from the
 * constructor.
 */
package com.zalrebex.inappbilling.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase, parsed from the purchase data's JSON that Google Play signs.
 */
public class Purchase {
    String mSku;
    String mDeveloperPayload;
    String mOriginalJson;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mSku = o.optString("productId");
        mDeveloperPayload = o.optString("developerPayload");
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String toString() {
        return "PurchaseInfo:" + mOriginalJson;
    }
}
