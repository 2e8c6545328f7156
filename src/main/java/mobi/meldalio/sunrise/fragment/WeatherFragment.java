/*
 * Shows one place's weather screen and keeps it current. loadWeather starts a forecast fetch and
 * an air quality fetch, with this fragment as the listener for both. onResult then calls
 * showWeather, which fills the main, hourly, details, sun and wind, moon, radar and source views.
 * If there is no result it calls showEmptyState instead, which offers a city search or a retry.
 * onAirQualityData feeds the air quality view and the main view. The loading flag keeps fetches
 * from overlapping, and the radar map follows the fragment's lifecycle and saved state.
 */
package mobi.meldalio.sunrise.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.aliumujib.swipetorefresh.SwipeToRefreshLayout;

import app.airquality.AirQualityDispatcher;
import app.events.WeatherEvents;
import app.format.NetworkState;
import app.manager.AppSettings;
import app.manager.WidgetUpdater;
import app.util.Analytics;
import app.util.PermissionHelper;
import app.util.PrefsManager;
import app.util.WeatherUtils;
import app.weather.WeatherIcons;
import app.weather.WeatherListener;
import forecast.ForecastDispatcher;
import offline.PurchaseManager;

import app.permission.PermissionCallback;
import app.permission.PermissionErrorCallback;

import app.refresh.RefreshListener;
import airquality.AirQualityInfo;
import model.Location2;
import model.WeatherResult;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;
import mobi.meldalio.sunrise.activity.MainActivity;
import mobi.meldalio.sunrise.activity.PreviewActivity;
import mobi.meldalio.sunrise.activity.SearchPlaceActivity;
import mobi.meldalio.sunrise.dynamicweather.DynamicWeatherTheme;
import mobi.meldalio.sunrise.widget.AdsView;
import mobi.meldalio.sunrise.widget.AirQualityView;
import mobi.meldalio.sunrise.widget.DetailsView;
import mobi.meldalio.sunrise.widget.HourlyView;
import mobi.meldalio.sunrise.widget.MainView;
import mobi.meldalio.sunrise.widget.MoonView;
import mobi.meldalio.sunrise.widget.PowerByView;
import mobi.meldalio.sunrise.widget.RadarView;
import mobi.meldalio.sunrise.widget.SunWindView;

public class WeatherFragment extends BaseSupportFragment implements WeatherListener, RefreshListener {
    @BindView(R.id.pullTofreshlayout)
    SwipeToRefreshLayout mSwipeToRefreshLayout;
    @BindView(R.id.viewScroll)
    ScrollView mScrollView;
    @BindView(R.id.viewDetails)
    DetailsView mDetailsView;
    @BindView(R.id.viewMain)
    MainView mViewMain;
    @BindView(R.id.viewHourly)
    HourlyView mViewHourly;
    @BindView(R.id.viewSunWind)
    SunWindView mSunWindView;
    @BindView(R.id.viewMoon)
    MoonView mMoonView;
    @BindView(R.id.radarView)
    RadarView mRadarView;
    @BindView(R.id.viewPowerby)
    PowerByView mPowerByView;
    @BindView(R.id.emptyView)
    View mEmptyView;
    @BindView(R.id.tvEmptyInfo)
    TextView mTvInfo;
    @BindView(R.id.tvEmptyTitle)
    TextView mTvTitle;
    @BindView(R.id.btnEmpty)
    Button mBtnEmpty;
    @BindView(R.id.viewWeather)
    View mViewWeather;
    @BindView(R.id.ivNoInternet)
    ImageView mIvNoInternet;
    @BindView(R.id.adsView)
    AdsView mAdsView;
    @BindView(R.id.viewAirQuality)
    AirQualityView mAirQualityView;

    /**
     * weatherInfo is set by onResult and read by onResume to choose between a first load and a
     * forced reload. placeInfo comes from the arguments and must be set before any load.
     */
    public WeatherResult weatherInfo;
    public Location2 placeInfo;

    /**
     * Stops a second fetch from starting while one is pending. onResult and
     * updateWeatherTypeAndReload clear it.
     */
    private boolean loading = false;
    /**
     * Starts as UNKNOWN_D and changes only when updateWeatherType maps the current icon.
     * getWeatherType returns it.
     */
    private DynamicWeatherTheme.DrawerType weatherType = DynamicWeatherTheme.DrawerType.UNKNOWN_D;


    /**
     * Waits 1000 ms and then stops the spinner only if the fragment still has an activity and the
     * spinner is still running. A refresh that has already ended is left alone.
     */
    private void stopRefreshDelayed() {
        mSwipeToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null && mSwipeToRefreshLayout.isRefreshing()) {
                    mSwipeToRefreshLayout.setRefreshing(false);
                }
            }
        }, 1000);
    }

    /**
     * Stores the position and the place. readArguments restores the place into placeInfo.
     */
    public static WeatherFragment newInstance(int position, Location2 location2) {
        WeatherFragment fragment = new WeatherFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("placeinfo", location2);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Maps the current icon to a drawer type and applies it to the host, which is cast to
     * MainActivity or else to PreviewActivity. Any exception is swallowed, such as a missing
     * current block or another host type. weatherType keeps its old value unless the mapping
     * itself succeeded.
     */
    private void updateWeatherType() {
        try {
            weatherType = WeatherUtils.toDynamicWeatherCondition(WeatherIcons.passThrough(weatherInfo.getCurrent().getData().getIcon()));
            if (isAdded()) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).applyDrawerType(weatherType);
                } else {
                    ((PreviewActivity) activity).applyDrawerType(weatherType);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The visibility changes happen before the activity check, so a detached fragment still
     * switches from the empty layout to the weather layout without filling any data. Errors from
     * the child views are only logged, so the shown event and the notification prompt below still
     * run.
     */
    private void showWeather() {
        stopRefreshDelayed();

        mEmptyView.setVisibility(View.GONE);
        if (mViewWeather.getVisibility() == View.GONE) {
            mViewWeather.setVisibility(View.VISIBLE);
        }
        if (activity == null) return;

        updateWeatherType();

        try {
            mViewMain.setData(placeInfo, weatherInfo);
            mViewHourly.setData(placeInfo, weatherInfo);
            mViewHourly.setParentScroll(mScrollView);

            mDetailsView.setData(placeInfo, weatherInfo);
            mSunWindView.updateAstro(placeInfo, weatherInfo);
            mMoonView.updateMoons(placeInfo, weatherInfo);

            mRadarView.loadRadar(placeInfo, weatherInfo);
            mPowerByView.updatePoweredBy(placeInfo, weatherInfo);

            if (weatherInfo.isFromCache()) {
                mIvNoInternet.setVisibility(View.VISIBLE);
            } else {
                mIvNoInternet.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        WeatherEvents.onWeatherShown(activity);

        // The flag is stored before the request, so the prompt is offered at most once while that
        // preference is kept, whatever the user answers. A grant turns on the daily notification
        // and severe alerts and refreshes the weather. A denial turns both off. If the permission
        // is already granted, the settings are left as they are.
        if (!PrefsManager.getInstance().getBoolean("keyRequestNotificationPermission", false)) {
            PrefsManager.getInstance().putBoolean("keyRequestNotificationPermission", true);
            if (!PermissionHelper.isNotificationPermissionGranted()) {
                PermissionHelper.requestNotificationPermission(activity, new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(String[] permissionsGranted) throws SecurityException {
                        AppSettings.getInstance().setDailyNotification(true);
                        AppSettings.getInstance().setSevereAlert(true);

                        WeatherApplication.refreshWeather();
                    }
                }, new PermissionErrorCallback() {
                    @Override
                    public void onPermissionsDenied(String[] permissionsDenied) {
                        AppSettings.getInstance().setDailyNotification(false);
                        AppSettings.getInstance().setSevereAlert(false);

                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRadarView is used right after super.onCreateView, so that call must already have bound
        // the views. The map state comes from the nested bundle written by onSaveInstanceState and
        // is null on first creation.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        Bundle mapViewSavedInstanceState = savedInstanceState != null
                ? savedInstanceState.getBundle("arg_map_view") : null;
        mRadarView.onMapCreate(mapViewSavedInstanceState);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check lets this run even when the radar field is unset.
        if (mRadarView != null) {
            mRadarView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mRadarView.onMapPause();
    }

    @Override
    public void onResume() {
        // The map resumes before super.onResume. With no weather yet, a normal load runs. With
        // weather, a forced reload runs when the dispatcher already holds a forecast for the place
        // or the held result is outdated.
        mRadarView.onMapResume();
        super.onResume();
        if (weatherInfo == null) {
            loadWeather(false);
        } else {
            if (ForecastDispatcher.getInstance().hasForecast(placeInfo) || (weatherInfo != null && weatherInfo.isOutdated())) {
                loadWeather(true);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Let the radar map save its state into a copy, stored under its own key
        Bundle mapViewSaveState = new Bundle(outState);
        // The copy starts with all of outState's current entries, so the nested bundle carries
        // them as well.
        mRadarView.saveMapState(mapViewSaveState);
        outState.putBundle("arg_map_view", mapViewSaveState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weather;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // placeInfo stays null when there are no arguments.
        if (arguments != null) {
            arguments.getInt("position");
            this.placeInfo = arguments.getParcelable("placeinfo");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(View view) {
        // Every swipe direction triggers a forced reload.
        mSwipeToRefreshLayout.setOnRefreshListener(new SwipeToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(com.aliumujib.swipetorefresh.SwipeDirection direction) {
                loadWeather(true);
            }
        });

        mViewMain.adjustCurrentlyHeight();
        mViewHourly.setParentScroll(mScrollView);

        mRadarView.initMap();

        // Ads are refreshed and shown only when PurchaseManager reports no purchase.
        if (!PurchaseManager.isPurchased(activity)) {
            mAdsView.refreshAds();
            mAdsView.setVisibility(View.VISIBLE);
        } else {
            mAdsView.setVisibility(View.GONE);
        }

        // The no-internet icon acts as a retry button.
        mIvNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClicked();
            }
        });

    }

    @Override
    public void onRefreshStarted() {

    }

    @Override
    public void onResult(Location2 placeInfo, WeatherResult weatherInfo) {
        // Appending "" turns a null name into the text "null" instead of passing null.
        Analytics.logEvent("onGotWeatherInfo", placeInfo.getName() + "");
        // loading is cleared before anything is shown, so a retry from the empty state can start a
        // new fetch.
        loading = false;
        this.weatherInfo = weatherInfo;
        if (this.weatherInfo != null) {
            showWeather();
        } else {
            showEmptyState();
        }

        // Widgets are updated for this fragment's own placeInfo, not for the place passed in.
        WidgetUpdater.updateWidgetsForAction(activity, this.placeInfo.getId());

    }

    public DynamicWeatherTheme.DrawerType getWeatherType() {
        return weatherType;
    }

    public Location2 getPlaceInfo() {
        return placeInfo;
    }

    public void hideAds() {
        if (mAdsView.getVisibility() == View.VISIBLE) {
            mAdsView.setVisibility(View.GONE);
        }
    }

    /**
     * There are three cases. A place without a location gets an enter-city button that opens the
     * place search. An online device gets a retry button that forces a reload. When offline, only
     * the texts are set, and the button's visibility, text and listener stay as they were. In
     * every case the empty view replaces the weather view.
     */
    public void showEmptyState() {
        stopRefreshDelayed();

        if (!placeInfo.hasLocation()) {
            mTvTitle.setText(R.string.oops);
            mTvInfo.setText(R.string.failed_to_detect_location);
            mBtnEmpty.setVisibility(View.VISIBLE);
            mBtnEmpty.setText(R.string.enter_city);
            mBtnEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchPlaceActivity.launch(activity, SearchPlaceActivity.class,
                            100, true);
                }
            });
        } else if (NetworkState.getInstance(activity).isOnline()) {
            mTvTitle.setText(R.string.oops);
            mTvInfo.setText(R.string.oops_summary);
            mBtnEmpty.setVisibility(View.VISIBLE);
            mBtnEmpty.setText(R.string.retry);
            mBtnEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadWeather(true);
                }
            });
        } else {
            mTvTitle.setText(R.string.no_internet);
            mTvInfo.setText(R.string.no_internet_summary);
        }

        mEmptyView.setVisibility(View.VISIBLE);
        mViewWeather.setVisibility(View.GONE);
    }

    @Override
    public void onAirQualityData(AirQualityInfo airQualityInfo, boolean fromDb) {
        // A null result is ignored, so earlier air quality data stays on screen.
        if (airQualityInfo != null) {
            mAirQualityView.setAirQualityData(airQualityInfo);
            mViewMain.setAQI(airQualityInfo);
        }
    }

    public boolean isScrolledToTop() {
        return mScrollView.getScrollY() == 0;
    }

    @Override
    public void onStart(Location2 placeInfo) {
        Analytics.logEvent("onStartGetWeatherInfo", placeInfo.getName() + "");
    }

    @Override
    public void onWeatherError(String error, boolean fromDb) {
    }

    public void refreshWeather() {
        // Redraws from the held result without fetching, and does nothing before the first result
        // arrives.
        if (weatherInfo != null) {
            showWeather();
        }
    }

    public void onRetryClicked() {
        // When offline, only a toast appears and the icon stays. When online, the spinner starts,
        // a forced load runs and the icon is hidden.
        if (NetworkState.getInstance(activity).isOnline()) {
            mSwipeToRefreshLayout.setRefreshing(true);
            loadWeather(true);
            mIvNoInternet.setVisibility(View.GONE);
        } else {
            Toast.makeText(activity, getString(R.string.no_internet_summary), Toast.LENGTH_SHORT).show();
        }

    }

    public void scrollToTop() {
        if (mScrollView == null) return;

        if (!isScrolledToTop()) {
            // Posting runs the scroll on a later pass of the UI thread's message queue instead of
            // at once.
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.fullScroll(View.FOCUS_UP);
                }
            });
        }
    }

    protected void loadWeather(boolean forceRefresh) {
        // The spinner is posted on before the guard below, so it also starts when no fetch
        // follows.
        if (!mSwipeToRefreshLayout.isRefreshing()) {
            mSwipeToRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeToRefreshLayout.setRefreshing(true);
                }
            });
        }

        // Returns before hiding the empty view, so a place with no location keeps its current
        // empty state.
        if (!placeInfo.hasLocation() || loading) {
            return;
        }
        mEmptyView.setVisibility(View.GONE);
        loading = true;

        // Both fetches report to this fragment: the forecast through onResult and air quality
        // through onAirQualityData.
        ForecastDispatcher.getInstance().fetchForecastAsyncDefault(forceRefresh, placeInfo, this);
        AirQualityDispatcher.getInstance().fetchAirQuality(placeInfo, this);
    }

    public void updateWeatherTypeAndReload() {
        // Clearing loading first lets loadWeather's guard pass even while an earlier fetch is
        // pending. The two dispatcher calls for this place run before the forced load.
        loading = false;
        ForecastDispatcher.getInstance().fetchForecast(placeInfo);
        ForecastDispatcher.getInstance().refreshForecast(placeInfo);
        loadWeather(true);
    }

}
