/*
 * List row holding an AdsView. Binding ignores the item and hides then reloads the ad, clicks do
 * nothing, and destroyAds asks the view to refresh its content.
 */
package mobi.meldalio.sunrise.adapter;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.widget.AdsView;

public class AdsHolder extends BaseViewHolder<Object> {
    @BindView(R.id.adsView)
    AdsView mAdsView;

    public AdsHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bind(Object object) {
        mAdsView.hideAd();
        mAdsView.refreshAds();
    }

    @Override
    protected void onItemClick(View v, int position) {

    }

    public void destroyAds() {
        mAdsView.refreshContent();
    }
}
