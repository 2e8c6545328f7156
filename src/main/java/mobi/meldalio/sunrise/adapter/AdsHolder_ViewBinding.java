package mobi.meldalio.sunrise.adapter;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.widget.AdsView;

/**
 * Binds the ad view. unbind() has an empty body, so the field stays bound.
 */
public class AdsHolder_ViewBinding implements Unbinder {
  public AdsHolder_ViewBinding(AdsHolder target, View source) {
    target.mAdsView = Utils.findRequiredViewAsType(source, R.id.adsView, "field 'mAdsView'", AdsView.class);
  }

  @Override
  public void unbind() {
  }
}
