/*
 * Fills WeatherFragment's view fields from an inflated layout: the constructor looks up each id in
 * the given root and casts it to the field's type. unbind does nothing, so the fields keep their
 * references.
 */
package mobi.meldalio.sunrise.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aliumujib.swipetorefresh.SwipeToRefreshLayout;

import d6.QWX.MtTrBOfCnBA;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.widget.AdsView;
import mobi.meldalio.sunrise.widget.AirQualityView;
import mobi.meldalio.sunrise.widget.DetailsView;
import mobi.meldalio.sunrise.widget.HourlyView;
import mobi.meldalio.sunrise.widget.MainView;
import mobi.meldalio.sunrise.widget.MoonView;
import mobi.meldalio.sunrise.widget.PowerByView;
import mobi.meldalio.sunrise.widget.RadarView;
import mobi.meldalio.sunrise.widget.SunWindView;

public class WeatherFragment_ViewBinding implements Unbinder {

    /**
     * Each lookup throws IllegalStateException naming the field when the id is missing or the view
     * has the wrong class, so the layout must contain every id; the string argument only feeds
     * that message.
     */
    public WeatherFragment_ViewBinding(WeatherFragment weatherFragment, View view) {
        // MainView, HourlyView and the other widget types are the app's own view classes; a view
        // of another class under the same id fails the type check.
        weatherFragment.mViewMain = Utils.findRequiredViewAsType(view, R.id.viewMain, "field 'mViewMain'", MainView.class);
        weatherFragment.mViewHourly = Utils.findRequiredViewAsType(view, R.id.viewHourly, "field 'mViewHourly'", HourlyView.class);
        weatherFragment.mScrollView = Utils.findRequiredViewAsType(view, R.id.viewScroll, "field 'mScrollView'", ScrollView.class);
        weatherFragment.mDetailsView = Utils.findRequiredViewAsType(view, R.id.viewDetails, "field 'mDetailsView'", DetailsView.class);
        weatherFragment.mAirQualityView = Utils.findRequiredViewAsType(view, R.id.viewAirQuality, "field 'mAirQualityView'", AirQualityView.class);
        weatherFragment.mSunWindView = Utils.findRequiredViewAsType(view, R.id.viewSunWind, "field 'mSunWindView'", SunWindView.class);
        weatherFragment.mMoonView = Utils.findRequiredViewAsType(view, R.id.viewMoon, MtTrBOfCnBA.kfnWJALRFAWP, MoonView.class);
        weatherFragment.mRadarView = Utils.findRequiredViewAsType(view, R.id.radarView, "field 'mRadarView'", RadarView.class);
        weatherFragment.mPowerByView = Utils.findRequiredViewAsType(view, R.id.viewPowerby, "field 'mPowerByView'", PowerByView.class);
        weatherFragment.mSwipeToRefreshLayout = Utils.findRequiredViewAsType(view, R.id.pullTofreshlayout, "field 'mSwipeToRefreshLayout'", SwipeToRefreshLayout.class);
        // Two fields are bound as plain View with no cast, so any view type is accepted for these
        // ids.
        weatherFragment.mEmptyView = Utils.findRequiredView(view, R.id.emptyView, "field 'mEmptyView'");
        weatherFragment.mTvInfo = Utils.findRequiredViewAsType(view, R.id.tvEmptyInfo, "field 'mTvInfo'", TextView.class);
        weatherFragment.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tvEmptyTitle, "field 'mTvTitle'", TextView.class);
        weatherFragment.mBtnEmpty = Utils.findRequiredViewAsType(view, R.id.btnEmpty, "field 'mBtnEmpty'", Button.class);
        weatherFragment.mViewWeather = Utils.findRequiredView(view, R.id.viewWeather, "field 'mViewWeather'");
        weatherFragment.mAdsView = Utils.findRequiredViewAsType(view, R.id.adsView, "field 'mAdsView'", AdsView.class);
        weatherFragment.mIvNoInternet = Utils.findRequiredViewAsType(view, R.id.ivNoInternet, "field 'mIvNoInternet'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
