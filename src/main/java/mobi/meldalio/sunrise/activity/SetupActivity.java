/*
 * First-run setup screen with two pager pages: page 0 is an intro and page 1 is a Setup2Fragment
 * that handles the location permission. The single button moves from page 0 to page 1, and on page
 * 1 it asks that fragment to check permission. The skip link and request-102 results also go to
 * that fragment. At the same time an IP lookup picks units and data source by country. Setup ends
 * when completeSetup stores the "prefSetup" flag and restarts the app, and isSetupDone reads that
 * same flag.
 */
package mobi.meldalio.sunrise.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import app.manager.AppSettings;
import app.manager.PlaceManager;
import app.util.PrefsManager;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.fragment.Setup2Fragment;
import mobi.meldalio.sunrise.fragment.SetupFragment;
import mobi.meldalio.weatherapi.utils.HttpClientHelper;

import org.json.JSONObject;

public class SetupActivity extends BaseActivity {

    @BindView(R.id.btn)
    Button mBtn;
    @BindView(R.id.tvIgnore)
    TextView mTvIgnore;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    private Setup2Fragment mSetupFragment;

    /**
     * A fresh install without the key reports false until completeSetup writes true.
     */
    public static final boolean isSetupDone() {
        boolean b = PrefsManager.getInstance().getBoolean("prefSetup", false);
        return b;
    }

    /**
     * Looks up the country of the device's IP address on a background thread
     * and hands it to the app settings.
     */
    private void loadLocationFromIp() {
        new AsyncTask<Void, Void, Void>() {
            private String country;

            @Override
            protected Void doInBackground(Void... params) {
                String url = "https://ipinfo.io/json";
                String response = HttpClientHelper.getInstance().fetchBody(url);
                // An empty or failed fetch leaves country null, so onPostExecute changes no
                // settings.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // country is assigned before loc is read. A response with a country but a
                        // missing or malformed loc therefore still applies the country, because
                        // the exception only skips the lines after this one.
                        country = json.getString("country");
                        String loc = json.getString("loc");
                        // the coordinates are parsed but not kept
                        String lat = loc.substring(0, loc.indexOf(","));
                        Double.valueOf(lat);
                        String lon = loc.substring(loc.indexOf(",") + 1);
                        Double.valueOf(lon);
                    } catch (Exception e) {
                        // ignore malformed responses
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the main thread after the lookup, and both settings calls get the same
                // country code.
                if (!TextUtils.isEmpty(country)) {
                    AppSettings.getInstance().applyCountryUnits(country);
                    AppSettings.getInstance().setDataSourceByCountry(country);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Stores the flag before restarting through MainActivity, so the next launch sees isSetupDone
     * return true.
     */
    public static void completeSetup(Activity activity) {
        PrefsManager pref = PrefsManager.getInstance();
        pref.putBoolean("prefSetup", true);
        MainActivity.restartApp(activity);
    }

    public static void start(Activity activity) {
        Intent i = new Intent(activity, SetupActivity.class);
        // Clearing the task drops the other activities and the caller finishes itself, so setup is
        // the only screen left.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
        activity.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        loadLocationFromIp();
        // Behavior 1 is FragmentPagerAdapter's resume-only-current-fragment mode, so only the
        // visible page reaches the resumed state.
        mViewPager.setAdapter(new SetupPagerAdapter(getSupportFragmentManager(), 1));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 shows Next with the skip link hidden, and page 1 shows Allow with the
                // link shown. This matches what onButtonClick does on each page.
                if (i == 0) {
                    mBtn.setText(R.string.next);
                    mTvIgnore.setVisibility(View.GONE);
                } else {
                    mBtn.setText(R.string.allow);
                    mTvIgnore.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initViews() {
        // A page 1 fragment restored by the pager is reused, otherwise a new one is made. The pager
        // adapter returns this same instance for page 1. Button clicks, skip clicks and
        // request 102 results therefore reach the fragment the pager shows.
        Fragment restored = getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        mSetupFragment = restored instanceof Setup2Fragment
                ? (Setup2Fragment) restored : new Setup2Fragment();
        // Starts as Next because the pager opens on page 0.
        mBtn.setText(R.string.next);
        SpannableString span = new SpannableString(getString(R.string.ignore));
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The underline spans the whole text, from index 0 to its length.
        span.setSpan(underlineSpan, 0, span.length(), 0);
        mTvIgnore.setText(span);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 102 goes to the page 1 fragment. Any other request finishes setup only with
        // RESULT_OK, after the places are reloaded.
        if (requestCode == 102) {
            mSetupFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            if (resultCode == RESULT_OK) {
                PlaceManager.getInstance().reloadPlaces();
                completeSetup(activity);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick
    public void onButtonClick() {
        if (mViewPager.getCurrentItem() == 0) {
            // Smooth-scrolls to page 1, and the page listener then switches the button to Allow.
            mViewPager.setCurrentItem(1, true);
        } else {
            if (mSetupFragment != null) mSetupFragment.checkLocationPermission();
        }
    }

    @OnClick
    public void onIgnoreClick() {
        mSetupFragment.onLocationSkipped();
    }

    private class SetupPagerAdapter extends FragmentPagerAdapter {

        public SetupPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        // page count
        @Override
        public int getCount() {
            return 2;
        }

        // page at the given position
        @Override
        public Fragment getItem(int position) {
            // Page 0 is built fresh whenever the adapter asks, while page 1 always returns the
            // shared mSetupFragment, so the activity and the pager hold the same object.
            // FragmentPagerAdapter only asks when no fragment with that page's tag is already
            // attached.
            return position == 0 ? new SetupFragment() : mSetupFragment;
        }
    }

}
