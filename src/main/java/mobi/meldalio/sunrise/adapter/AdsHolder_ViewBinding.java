package mobi.meldalio.sunrise.adapter;

import android.view.View;

import butterknife.Unbinder;

import e1.c_2;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.widget.AdsView;

/**
 * Binds the ad view. a() has an empty body, so the field stays bound.
 */
public class AdsHolder_ViewBinding implements Unbinder {
  public AdsHolder_ViewBinding(AdsHolder target, View source) {
    target.mAdsView = c_2.d(source, R.id.adsView, "field 'mAdsView'", AdsView.class);
  }

  @Override
  public void a() {
  }
}
