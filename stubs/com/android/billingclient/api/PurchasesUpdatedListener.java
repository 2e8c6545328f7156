/*
 * Stand-in for Google Play Billing's PurchasesUpdatedListener (see BillingClient). The stand-in
 * never calls it, since nothing can be bought.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
