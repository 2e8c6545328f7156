/*
 * Shows hourly weather for one place in a two-page ViewPager, with the hourly list first and a
 * chart second. start launches it only when the weather result has hourly data, passing weather
 * and place as parcelable extras. initData reads them back and builds the pager at once. When
 * AccuWeather is the selected data source, it first requests fresh weather and builds the pager in
 * the callback instead. The activity finishes itself when no weather extra is present, or when no
 * weather result is left after the request.
 */
package mobi.meldalio.sunrise.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.dispatch.strings.AppStrings;

import app.manager.AppSettings;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.fragment.ChartFragment;
import mobi.meldalio.sunrise.fragment.HourlyFragment;

import app.weather.ProviderType;
import app.weather.WeatherListener;

import app.weather2.AccuWeatherProvider;

import model.Location2;
import model.WeatherResult;

public class HourlyActivity extends BaseActivity {

    /**
     * placeInfo and weatherInfo are read by HourlyPagerAdapter when it creates pages, so they must
     * be set before setupViewPager runs.
     */
    protected Location2 placeInfo;
    protected WeatherResult weatherInfo;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * May be null, since HourlyActivity_ViewBinding looks it up without requiring it; the listener
     * checks it before each use.
     */
    @BindView(R.id.loadingView)
    View mLoadingView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hourly;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle(getString(R.string.hourly));
        mToolbar.inflateMenu(R.menu.hourly);
        // The chart item switches to page 1 with smooth scrolling. Returning false reports the
        // click as not consumed.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menuChart:
                        mViewPager.setCurrentItem(1, true);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        if (getIntent().hasExtra("extra_weatherinfo")) {
            Intent intent = getIntent();
            weatherInfo = intent.getParcelableExtra("extra_weatherinfo");
            placeInfo = intent.getParcelableExtra("extra_placeinfo");

            // For AccuWeather the passed result is refreshed before display, and the pager is
            // built only once the listener reports back.
            if (AppSettings.getInstance().getDataSource() == ProviderType.ACCUWEATHER) {

                AccuWeatherProvider.getInstance().requestWeather(false, placeInfo, 2, new WeatherListener() {
                    @Override
                    public void onResult(Location2 placeInfo, WeatherResult weatherInfo) {
                        if (mLoadingView != null) {
                            mLoadingView.setVisibility(View.GONE);
                        }
                        // A null result from the request keeps the weather passed in the intent,
                        // so the screen still opens; it finishes only when both are null.
                        if (weatherInfo != null) {
                            HourlyActivity.this.weatherInfo = weatherInfo;
                        }

                        if (HourlyActivity.this.weatherInfo == null) {
                            finish();
                        } else {
                            setupViewPager();
                        }
                    }

                    @Override
                    public void onStart(Location2 placeInfo) {
                        if (mLoadingView != null) {
                            mLoadingView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                setupViewPager();
            }


        } else {
            // Without the weather extra there is nothing to show, so the activity closes.
            finish();
        }
    }

    /**
     * Creates a new adapter on each call; the fragments it builds capture the fields as they are
     * when getItem runs.
     */
    private void setupViewPager() {
        mViewPager.setAdapter(new HourlyPagerAdapter(getSupportFragmentManager(), 1));
    }

    private class HourlyPagerAdapter extends FragmentPagerAdapter {

        public HourlyPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the hourly list. Any other position, which with a count of 2 means 1,
            // is the chart that the menu item jumps to.
            switch (position) {
                case 0:
                    return HourlyFragment.newInstance(placeInfo, weatherInfo);
                default:
                    return ChartFragment.newInstance(placeInfo, weatherInfo);
            }
        }

    }

    /**
     * Does nothing when weatherInfo is null or its hourly data list is null or empty, so callers
     * get no screen and no error in those cases.
     */
    public static void start(Context context, Location2 placeInfo, WeatherResult weatherInfo) {
        if (weatherInfo != null && weatherInfo.getHourly().getData() != null && weatherInfo.getHourly().getData().size() != 0) {
            Intent intent = new Intent(context, HourlyActivity.class);
            intent.putExtra(AppStrings.PLACEMANAGER_WEATHERINFO_EXTRA, weatherInfo);
            intent.putExtra("extra_placeinfo", placeInfo);
            context.startActivity(intent);
        }
    }
}
