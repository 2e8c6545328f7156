/*
 * Fills a CitiesAdapter.SlideHolder from an inflated row by looking up each view by id, casting it
 * to the field's type and writing it into the holder's package-visible field. The holder's views
 * are therefore ready once this constructor returns. Each lookup is required and fails with the
 * quoted field description when an id is missing or has another type.
 */
package mobi.meldalio.sunrise.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daimajia.swipe.SwipeLayout;

import d6.QWX.MtTrBOfCnBA;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

/**
 * Binds every row view of city_item to the holder. The swipe layout is the row root, viewRoot. unbind()
 * has an empty body.
 */
public class CitiesAdapter$SlideHolder_ViewBinding implements Unbinder {
  public CitiesAdapter$SlideHolder_ViewBinding(CitiesAdapter.SlideHolder target, View source) {
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'mSwipeLayout'", SwipeLayout.class);
    target.mIvWeather = Utils.findRequiredViewAsType(source, R.id.viewWeather, "field 'mIvWeather'", ImageView.class);
    target.mTvPlace = Utils.findRequiredViewAsType(source, R.id.tvPlace, "field 'mTvPlace'", TextView.class);
    target.mTvSummary = Utils.findRequiredViewAsType(source, R.id.tvSummary, "field 'mTvSummary'", TextView.class);
    // The description for the temperature field comes from a constant instead of a literal, and it
    // is only used in the failure message.
    target.mTvTemp = Utils.findRequiredViewAsType(source, R.id.tvTemp, MtTrBOfCnBA.OCId, TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'mIvIcon'", ImageView.class);
    target.mIvNearMe = Utils.findRequiredViewAsType(source, R.id.ivNearMe, "field 'mIvNearMe'", ImageView.class);
    target.mRightView = Utils.findRequiredViewAsType(source, R.id.right_view, "field 'mRightView'", FrameLayout.class);
    target.mLeftView = Utils.findRequiredViewAsType(source, R.id.left_view, "field 'mLeftView'", FrameLayout.class);
    target.mTvAlert = Utils.findRequiredViewAsType(source, R.id.tvAlert, "field 'mTvAlert'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
