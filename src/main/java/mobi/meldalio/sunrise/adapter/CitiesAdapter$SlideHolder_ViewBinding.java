package mobi.meldalio.sunrise.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daimajia.swipe.SwipeLayout;

import d6.QWX.MtTrBOfCnBA;

import e1.c_2;

import mobi.meldalio.sunrise.R;

/**
 * Binds every row view of city_item to the holder. The swipe layout is the row root, viewRoot. a()
 * has an empty body.
 */
public class CitiesAdapter$SlideHolder_ViewBinding implements Unbinder {
  public CitiesAdapter$SlideHolder_ViewBinding(CitiesAdapter.SlideHolder target, View source) {
    target.mSwipeLayout = c_2.d(source, R.id.viewRoot, "field 'mSwipeLayout'", SwipeLayout.class);
    // mIvWeather is the viewWeather background that updateWeather colours and fades.
    target.mIvWeather = c_2.d(source, R.id.viewWeather, "field 'mIvWeather'", ImageView.class);
    target.mTvPlace = c_2.d(source, R.id.tvPlace, "field 'mTvPlace'", TextView.class);
    target.mTvSummary = c_2.d(source, R.id.tvSummary, "field 'mTvSummary'", TextView.class);
    target.mTvTemp = c_2.d(source, R.id.tvTemp, MtTrBOfCnBA.OCId, TextView.class);
    target.mIvIcon = c_2.d(source, R.id.ivIcon, "field 'mIvIcon'", ImageView.class);
    target.mIvNearMe = c_2.d(source, R.id.ivNearMe, "field 'mIvNearMe'", ImageView.class);
    target.mRightView = c_2.d(source, R.id.right_view, "field 'mRightView'", FrameLayout.class);
    target.mLeftView = c_2.d(source, R.id.left_view, "field 'mLeftView'", FrameLayout.class);
    target.mTvAlert = c_2.d(source, R.id.tvAlert, "field 'mTvAlert'", TextView.class);
  }

  @Override
  public void a() {
  }
}
