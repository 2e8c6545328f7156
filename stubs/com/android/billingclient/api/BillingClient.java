/*
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing is served from
 * Google's Maven repository, not Maven Central, and needs the Play Store app on a device). Only the
 * members that offline.PurchaseManager calls. It answers unpaid: it connects at once, finds no
 * purchases and no product details, and a billing flow ends with ITEM_UNAVAILABLE. Only a test's
 * own call to setPurchasedForTest can make a purchase appear; nothing in the app calls it.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int ITEM_UNAVAILABLE = 4;
    }

    /** Products a test has declared bought; empty unless a test says otherwise. */
    private static final Set<String> purchasedForTest = new LinkedHashSet<>();

    private boolean ready;

    private BillingClient() {
    }

    /**
     * For tests only: the products that later purchase queries report as bought. No argument
     * clears them, so queries answer unpaid again.
     */
    public static synchronized void setPurchasedForTest(String... skus) {
        purchasedForTest.clear();
        for (String sku : skus) {
            purchasedForTest.add(sku);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void endConnection() {
        ready = false;
    }

    /** Reports the test's products for either type, and none otherwise. */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : purchasedForTest) {
                purchases.add(new Purchase(sku));
            }
        }
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases);
    }

    /** No product details are available here. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<SkuDetails>());
    }

    /** Nothing can be bought here. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE);
    }
}
