/*
 * Binds the child views of an ad layout to an AdsView's fields: the base binding runs first, then
 * each view is found by id in the source view and assigned to its field.
 */
package mobi.meldalio.sunrise.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class AdsView_ViewBinding extends BaseView_ViewBinding {
  public AdsView_ViewBinding(AdsView target, View source) {
    // Fills the fields inherited from the base view before the ad-specific ones.
    super(target, source);

    // Each lookup is required: Butter Knife's Utils throws if the id is absent or the view has
    // another type, and names the quoted field in the error.
    target.mAdmobMediaView = Utils.findRequiredViewAsType(source, R.id.admobMediaView, "field 'mAdmobMediaView'", MediaView.class);
    target.mIvAdsImage = Utils.findRequiredViewAsType(source, R.id.ivAdsImage, "field 'mIvAdsImage'", ImageView.class);
    target.mTvAdsTitle = Utils.findRequiredViewAsType(source, R.id.tvAdsTitle, "field 'mTvAdsTitle'", TextView.class);
    target.mTvAdsSummary = Utils.findRequiredViewAsType(source, R.id.tvAdsSummary, "field 'mTvAdsSummary'", TextView.class);
    target.mBtnInstall = Utils.findRequiredViewAsType(source, R.id.btnInstall, "field 'mBtnInstall'", Button.class);
    target.mBtnUpgrade = Utils.findRequiredViewAsType(source, R.id.btnUpgrade, "field 'mBtnUpgrade'", Button.class);
    // Found without a type check, so any View is accepted here.
    target.mLoadingView = Utils.findRequiredView(source, R.id.avLoading, "field 'mLoadingView'");
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'mIvIcon'", ImageView.class);
    target.mUnifiedNativeAdView = Utils.findRequiredViewAsType(source, R.id.unifiedNativeAdView, "field 'mUnifiedNativeAdView'", NativeAdView.class);
    target.mTvSponsored = Utils.findRequiredViewAsType(source, R.id.tvSponsored, "field 'mTvSponsored'", TextView.class);
  }
}
