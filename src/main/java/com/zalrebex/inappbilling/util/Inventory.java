/*
 * Maps each owned purchase by its sku; a second purchase with the same sku replaces the first.
 */
package com.zalrebex.inappbilling.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The in-app purchases owned, by sku.
 */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.mSku, p);
    }
}
