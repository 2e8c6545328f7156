package mobi.meldalio.sunrise.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import j1.c_2;

import mobi.meldalio.sunrise.R;

/**
 * Assigns ten view fields of the target from ids found under source; each string argument names
 * the field being assigned.
 */
public class AdsView_ViewBinding extends BaseView_ViewBinding {
  public AdsView_ViewBinding(AdsView target, View source) {
    super(target, source);

    target.mAdmobMediaView = c_2.d(source, R.id.admobMediaView, "field 'mAdmobMediaView'", MediaView.class);
    target.mIvAdsImage = c_2.d(source, R.id.ivAdsImage, "field 'mIvAdsImage'", ImageView.class);
    target.mTvAdsTitle = c_2.d(source, R.id.tvAdsTitle, "field 'mTvAdsTitle'", TextView.class);
    target.mTvAdsSummary = c_2.d(source, R.id.tvAdsSummary, "field 'mTvAdsSummary'", TextView.class);
    target.mBtnInstall = c_2.d(source, R.id.btnInstall, "field 'mBtnInstall'", Button.class);
    target.mBtnUpgrade = c_2.d(source, R.id.btnUpgrade, "field 'mBtnUpgrade'", Button.class);
    // Unlike the other lookups, this one passes no view class, so mLoadingView is assigned without
    // a type being given here.
    target.mLoadingView = c_2.c(source, R.id.avLoading, "field 'mLoadingView'");
    target.mIvIcon = c_2.d(source, R.id.ivIcon, "field 'mIvIcon'", ImageView.class);
    target.mUnifiedNativeAdView = c_2.d(source, R.id.unifiedNativeAdView, "field 'mUnifiedNativeAdView'", NativeAdView.class);
    target.mTvSponsored = c_2.d(source, R.id.tvSponsored, "field 'mTvSponsored'", TextView.class);
  }
}
