/*
 * Stand-in for Google Play Billing's SkuDetailsParams (see BillingClient): which products of which
 * type to describe.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {

    private List<String> skus = new ArrayList<>();
    private String skuType;

    private SkuDetailsParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private final SkuDetailsParams params = new SkuDetailsParams();

        private Builder() {
        }

        public Builder setSkusList(List<String> skus) {
            params.skus = new ArrayList<>(skus);
            return this;
        }

        public Builder setType(String skuType) {
            params.skuType = skuType;
            return this;
        }

        /**
         * Nothing is checked here; the library's build() throws when the type or the product list
         * is unset.
         */
        public SkuDetailsParams build() {
            return params;
        }
    }
}
