package offline;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Premium through Google Play Billing: the lifetime product (bought once) and the yearly
 * subscription. On connecting it asks Play which of them are owned, keeps the answer in memory
 * for isPurchased, and tells its screen through RefreshCallback. Product details go to
 * SkuDetailsCache for the premium screen.
 */
public class PurchaseManager implements PurchasesUpdatedListener {

    public static final String SKU_LIFETIME = "mobi.meldalio.sunrise.pro";
    public static final String SKU_YEAR = "mobi.meldalio.sunrise.year";

    public interface RefreshCallback {
        void refresh();
    }

    /**
     * Play's answer to the last purchase query. Nothing else sets it, so it is false until Play
     * reports an owned product.
     */
    private static volatile boolean purchased = false;

    private final Activity activity;
    private final RefreshCallback callback;
    private BillingClient billingClient;

    public PurchaseManager(Activity activity, RefreshCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static boolean isPurchased(Context context) {
        return purchased;
    }

    private static boolean ownsPremium(List<Purchase> purchases) {
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                        && (purchase.getSkus().contains(SKU_LIFETIME) || purchase.getSkus().contains(SKU_YEAR))) {
                    return true;
                }
            }
        }
        return false;
    }

    public void connectBilling() {
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases();
                    querySkuDetails(SKU_LIFETIME, BillingClient.SkuType.INAPP, false);
                    querySkuDetails(SKU_YEAR, BillingClient.SkuType.SUBS, false);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void disconnectBilling() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * Both product types are asked; the answer is stored once both replied. A failed query keeps
     * the earlier answer.
     */
    private void queryPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult inappResult, final List<Purchase> inapp) {
                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult subsResult, List<Purchase> subs) {
                        if (inappResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && subsResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            purchased = ownsPremium(inapp) || ownsPremium(subs);
                            callback.refresh();
                        }
                    }
                });
            }
        });
    }

    /**
     * Stores the product's details in SkuDetailsCache and, when launch is set, opens Play's
     * purchase screen for it.
     */
    private void querySkuDetails(final String sku, String skuType, final boolean launch) {
        List<String> skus = new ArrayList<>();
        skus.add(sku);
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(skuType).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
                    return;
                }
                for (SkuDetails details : skuDetailsList) {
                    SkuDetailsCache.getInstance().put(details);
                    if (launch && sku.equals(details.getSku())) {
                        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build());
                    }
                }
            }
        });
    }

    /**
     * skuType is "inapp" for the lifetime product and "subs" for the subscription. Does nothing
     * until billing is connected.
     */
    public void launchBillingFlow(String sku, String skuType) {
        if (billingClient == null || !billingClient.isReady()) {
            return;
        }
        querySkuDetails(sku, skuType, true);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ownsPremium(purchases)) {
            purchased = true;
            callback.refresh();
        }
    }
}
