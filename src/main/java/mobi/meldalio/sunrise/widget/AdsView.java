/*
 * Shows a single AppLovin MAX native ad inside a BaseView and replaces the view's children with
 * the ad view once an ad loads. refreshAds calls hideAd and then loadAd. loadAd builds a new
 * loader with a listener only while no ad is held. The loader and the loaded ad are kept in fields
 * so that later ones can destroy the earlier ones.
 */
package mobi.meldalio.sunrise.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.PinkiePie;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdsView extends BaseView {

    MediaView mAdmobMediaView;
    ImageView mIvAdsImage;
    TextView mTvAdsTitle;
    TextView mTvAdsSummary;
    Button mBtnInstall;
    Button mBtnUpgrade;
    View mLoadingView;
    ImageView mIvIcon;
    NativeAdView mUnifiedNativeAdView;
    TextView mTvSponsored;

    private MaxNativeAdLoader adLoader;
    private MaxAd nativeAd;

    public AdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void refreshContent() {
        super.refreshContent();
    }

    /**
     * Does nothing once nativeAd is set. Nothing in this class clears that field, so after the
     * first successful load, further calls leave the shown ad in place.
     */
    private void loadAd() {
        if(nativeAd == null) {
            // The previous loader is destroyed before a new one takes its place in adLoader.
            if (adLoader != null) {
                adLoader.destroy();
            }
            adLoader = new MaxNativeAdLoader("YOUR_AD_UNIT_ID", context);
            adLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                    // Destroy the previously loaded ad before replacing it.
                    if (nativeAd != null) {
                        adLoader.destroy(nativeAd);
                    }

                    // Save ad for cleanup.
                    nativeAd = ad;

                    // Add ad view to view.
                    removeAllViews();
                    addView(nativeAdView);
                }

                @Override
                public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                    // Native ad load failed
                }

                @Override
                public void onNativeAdClicked(final MaxAd ad) {
                    // Native ad clicked
                }
            });
            MaxNativeAdLoader loader = adLoader;
            PinkiePie.DianePie();
        }
    }

    @Override
    public String getGroupTitle() {
        return null;
    }

    public void hideAd() {
    }

    public void refreshAds() {
        hideAd();
        loadAd();
    }
}
