/*
 * Stand-in for AppLovin MAX MaxNativeAdLoader: keeps its ad unit and listener; no ad is ever loaded,
 * so there is never an ad to destroy.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdLoader {

    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void destroy() {
    }

    public void destroy(MaxAd ad) {
    }
}
