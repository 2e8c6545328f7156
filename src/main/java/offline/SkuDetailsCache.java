package offline;

import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.HashMap;

/**
 * The premium products' titles and prices as Play Billing last described them, kept in memory.
 */
public class SkuDetailsCache {

    private static SkuDetailsCache instance;

    private final HashMap<String, SkuDetails> details = new HashMap<>();
    private String currencyCode;

    public static synchronized SkuDetailsCache getInstance() {
        if (instance == null) {
            instance = new SkuDetailsCache();
        }
        return instance;
    }

    public synchronized void put(SkuDetails skuDetails) {
        details.put(skuDetails.getSku(), skuDetails);
        currencyCode = skuDetails.getPriceCurrencyCode();
    }

    /** Null when Play has not described the product. */
    public synchronized String getTitle(String sku) {
        SkuDetails d = details.get(sku);
        return d == null ? null : d.getTitle();
    }

    /** NaN when Play has not described the product. */
    public synchronized double getPrice(String sku) {
        SkuDetails d = details.get(sku);
        return d == null ? Double.NaN : d.getPriceAmountMicros() / 1000000.0;
    }

    /** The price in the products' currency, or "" while no currency is known. */
    public synchronized String formatPrice(double price) {
        if (TextUtils.isEmpty(currencyCode)) {
            return "";
        }
        try {
            NumberFormat format = NumberFormat.getCurrencyInstance();
            format.setCurrency(Currency.getInstance(currencyCode));
            return format.format(price);
        } catch (Exception e) {
            return "";
        }
    }
}
