/*
 * Stand-in for Google Play Billing's Purchase (see BillingClient): one bought product. Only the
 * stand-in's BillingClient makes these, for products a test has declared bought.
 */
package com.android.billingclient.api;

import java.util.ArrayList;

public class Purchase {

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(sku);
        return skus;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }
}
