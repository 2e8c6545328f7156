/*
 * Hosts the main weather screen: a pager of per-place weather fragments over an animated weather
 * background, with toolbar actions that open the search and city screens. Remote Config is fetched
 * on create and on each realtime update; a background thread stores the delivered API keys and
 * weather-source rules, and if the current provider is disabled it switches providers and reloads
 * every fragment on the UI thread. Results from the search (100) and cities (106) screens rebuild
 * the pages and move to the returned place. Setup, billing, rating prompts, notifications and
 * one-shot refresh flags are handled across the lifecycle callbacks.
 */
package mobi.meldalio.sunrise.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import config.remote.ConfigKeys;

import datasource.DataSourceItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import app.manager.AppSettings;
import app.manager.PlaceManager;

import mobi.meldalio.mxxedgeeffect.widget.MxxViewPager;
import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;
import mobi.meldalio.sunrise.adapter.WeatherPagerAdapter;
import mobi.meldalio.sunrise.dynamicweather.DynamicWeatherTheme.DrawerType;
import mobi.meldalio.sunrise.dynamicweather.DynamicWeatherView;
import mobi.meldalio.sunrise.fragment.WeatherFragment;

import offline.PurchaseManager;

import org.json.JSONArray;
import org.json.JSONObject;

import model.Location2;

import rating.AppRater;

import app.format.CachePrefs;
import app.format.SecurePrefs;

import app.util.PrefsManager;

import app.weather.ProviderType;
import app.weather.WeatherConfig;

public class MainActivity extends BaseActivity implements PurchaseManager.RefreshCallback {

    @BindView(R.id.main_viewpager)
    MxxViewPager mViewPager;
    @BindView(R.id.dynamicWeatherView)
    DynamicWeatherView mWeatherView;

    /**
     * Created only when setup is done, so onDestroy null-checks it before disconnecting billing.
     */
    private PurchaseManager offlineHelper;
    /**
     * Place shown when the cities screen was opened; onActivityResult compares the returned place
     * against it.
     */
    private Location2 placeInfo;
    private WeatherPagerAdapter pagerAdapter;
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Reads the stored weather-source JSON and parses it into rules keyed by provider, returning
     * null only if reading or parsing throws past the parser's own catch.
     */
    public static HashMap<ProviderType, DataSourceItem> loadWeatherSources() {
        try {
            String value = getSavedWeatherSource();
            return parseWeatherSources(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The minimum fetch interval of 3600 seconds means fetches within an hour of the last one are
     * answered from the local cache.
     */
    private void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        // Each realtime update triggers a full fetch-and-activate so the new values go through the
        // same key and source handling.
        remoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onError(@NonNull FirebaseRemoteConfigException error) {
            }

            @Override
            public void onUpdate(@NonNull ConfigUpdate configUpdate) {
                fetchRemoteConfig();
            }
        });

        fetchRemoteConfig();
    }


    /**
     * Does nothing unless the intent carries a place id; used for both the launch intent and later
     * intents.
     */
    private void selectPlaceFromIntent(Intent intent) {
        if (intent != null && intent.hasExtra("extra_placeId")) {
            String placeId = intent.getExtras().getString("extra_placeId");
            selectPlaceById(placeId);
        }
    }

    /**
     * Expects a JSON array of objects with datasource, enable and new_datasource fields; a null or
     * empty string yields an empty map.
     */
    private static HashMap<ProviderType, DataSourceItem> parseWeatherSources(String value) {
        HashMap<ProviderType, DataSourceItem> results = new HashMap<>();

        try {
            if (!TextUtils.isEmpty(value)) {

                JSONArray obj = new JSONArray((String) value);

                for (int i = 0; i < obj.length(); i++) {
                    JSONObject cb = obj.getJSONObject(i);
                    DataSourceItem item = new DataSourceItem();
                    // Entries whose datasource name has no matching provider are skipped without
                    // error.
                    ProviderType provider = ProviderType.fromName(cb.getString("datasource"));
                    if (provider != null) {
                        item.setProviderType(provider);
                        item.setEnabled(cb.getBoolean("enable"));

                        // An empty new_datasource leaves the replacement provider unset, which
                        // applyWeatherSource treats as "use the default provider".
                        String newDatasource = cb.getString("new_datasource");
                        if (!TextUtils.isEmpty(newDatasource)) {
                            ProviderType newProvider = ProviderType.valueOf(newDatasource);
                            item.setNewProvider(newProvider);
                        }

                        results.put(item.getSource(), item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return results;
    }

    /**
     * Records the place on the visible page, or the current place when there are no pages, so the
     * result handler can tell whether the user picked a different one.
     */
    private void openCities() {
        if (pagerAdapter.getCount() > 0) {
            WeatherFragment f2 = (WeatherFragment) pagerAdapter.getItem(mViewPager.getCurrentItem());
            placeInfo = f2.getPlaceInfo();
        } else {
            placeInfo = PlaceManager.getInstance().getCurrentPlace();
        }
        Intent intent = new Intent(this, CitiesActivity.class);

        intent.putExtra("extra_transition_x", 0);
        intent.putExtra("extra_transition_y", 0);
        intent.putExtra("extra_placeinfo", placeInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // Request code 106 is matched in onActivityResult.
        startActivityForResult(intent, 106);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TASK empties the task so the new MainActivity starts as its only
     * activity, and the caller is finished as well.
     */
    public static void restartApp(Activity activity) {
        Intent i = new Intent(activity, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
        activity.finish();
    }

    private void openSearch() {
        Intent intent = new Intent(this, SearchPlaceActivity.class);
        // Request code 100 is matched in onActivityResult.
        startActivityForResult(intent, 100);
    }

    /**
     * Selects the first page whose place id matches; an unknown id leaves the current page
     * unchanged.
     */
    private void selectPlaceById(String placeId) {
        ArrayList<Location2> places = PlaceManager.getInstance().getPlaces();
        for (int i = 0; i < places.size(); i++) {
            if (placeId.equals(places.get(i).getId())) {
                selectPage(i);
                break;
            }
        }
    }

    /**
     * Firebase delivers the completion callback on the main thread, so the preference writes and
     * source handling are moved onto a new thread.
     */
    private void fetchRemoteConfig() {
        try {
            remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            if (task.isSuccessful()) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            // fetch api keys
                                            String keys = remoteConfig.getString(ConfigKeys.API_KEYS);

                                            if (!TextUtils.isEmpty(keys)) {
                                                try {
                                                    JSONArray obj = new JSONArray((String) keys);

                                                    // Each entry's API key is stored in secure
                                                    // preferences under its datasource name; a bad entry
                                                    // stops the remaining keys but not the
                                                    // weather-source step below.
                                                    for (int i = 0; i < obj.length(); i++) {
                                                        JSONObject cb = obj.getJSONObject(i);
                                                        String cbDatasource = cb.getString("datasource");
                                                        String apiKey = cb.getString("apikey");
                                                        SecurePrefs.getInstance().putString(cbDatasource, apiKey);
                                                    }
                                                } catch (Exception ignore) {
                                                    ignore.printStackTrace();
                                                }
                                            }

                                            // fetch weather source
                                            String value = remoteConfig.getString("weatherSource");
                                            applyWeatherSource(value);

                                        } catch (Exception ignore) {
                                        }
                                    }
                                }).start();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks each created fragment to reload with the current weather type; pages whose fragment is
     * not yet created are skipped.
     */
    private void refreshFragments() {
        try {
            if (pagerAdapter != null && pagerAdapter.getCount() != 0) {
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    WeatherFragment fragment = pagerAdapter.getFragment(i);
                    if (fragment != null) {
                        fragment.updateWeatherTypeAndReload();
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    public static void saveWeatherSource(String value) {
        PrefsManager.getInstance().putString("prefWeatherSource", value);
    }

    /**
     * Runs on the background thread started by fetchRemoteConfig; a value that parses to no
     * entries is neither saved nor applied, so the previously stored rules remain.
     */
    private void applyWeatherSource(String value) {
        HashMap<ProviderType, DataSourceItem> items = parseWeatherSources(value);
        if (items.size() > 0) {
            saveWeatherSource(value);
            ProviderType currentDataSource = AppSettings.getInstance().getDataSource();
            // Example: if the current provider's entry has enable false and new_datasource set,
            // both settings switch to that provider; with new_datasource empty they switch to the
            // application's default provider instead.
            if (items.containsKey(currentDataSource)) {
                DataSourceItem item = items.get(currentDataSource);
                if (!item.isEnabled()) {
                    ProviderType newDataSource = item.getNewProvider();
                    if (newDataSource != null) {
                        AppSettings.getInstance().setDataSource(newDataSource);
                        WeatherConfig.requireInstance().setDataSource(newDataSource);
                    } else {
                        AppSettings.getInstance().setDataSource(WeatherApplication.defaultProvider);
                        WeatherConfig.requireInstance().setDataSource(WeatherApplication.defaultProvider);
                    }
                    // The cache is cleared before the fragments reload so they fetch with the new
                    // provider.
                    CachePrefs.getInstance().clear2();
                    // Fragment reloads touch views, so they are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshFragments();
                        }
                    });
                }
            }
        }
    }

    private void cancelNotifications() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    public static String getSavedWeatherSource() {
        return PrefsManager.getInstance().getString("prefWeatherSource", null);
    }

    /**
     * Called when the purchase is confirmed; hides ads in each created fragment.
     */
    public void notifyFragmentsOffline() {
        try {
            if (pagerAdapter != null && pagerAdapter.getCount() != 0) {
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    WeatherFragment fragment = pagerAdapter.getFragment(i);
                    if (fragment != null) {
                        fragment.hideAds();
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    public void setupViewPager() {
        pagerAdapter = new WeatherPagerAdapter(getSupportFragmentManager(), 1);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(new MxxViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            // Unknown day and night types are not applied, so the background keeps the previous
            // page's effect until the new page knows its weather.
            @Override
            public void onPageSelected(int page) {
                super.onPageSelected(page);

                WeatherFragment fragment = (WeatherFragment) pagerAdapter.getItem(mViewPager.getCurrentItem());
                DrawerType type = fragment.getWeatherType();
                if (type != DrawerType.UNKNOWN_D && type != DrawerType.UNKNOWN_N) {
                    mWeatherView.setDrawerType(type);
                }
            }
        });

        mViewPager.setCurrentItem(0, false);
    }

    /**
     * Moves the pager to page i and does nothing before the pager is bound.
     */
    public void selectPage(int i) {
        if (mViewPager != null) {
            int diff = Math.abs(mViewPager.getCurrentItem() - i);
            if (diff <= 0) {
                mViewPager.setCurrentItem(i, true);
            } else {
                mViewPager.setCurrentItem(i, false);
            }
        }
    }

    public void applyDrawerType(DrawerType drawerType) {
        mWeatherView.setDrawerType(drawerType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // Billing, the rating prompt and intent handling are skipped until setup is complete,
        // matching the guard in initViews.
        if (SetupActivity.isSetupDone()) {
            offlineHelper = new PurchaseManager(this, this);
            offlineHelper.connectBilling();

            // request review in app
            AppRater.with(this)
                    .setSuccessfulLoadsTimes((byte) 0)
                    .setDaysUntilPrompt((byte) 5)
                    .setMinLaunchTimes((byte) 3)
                    .setDaysBeforeReminding((byte) 1)
                    .start();

            selectPlaceFromIntent(getIntent());
        }
    }

    @Override
    protected void initViews() {
        if (SetupActivity.isSetupDone()) {
            // Clears every notification this app has posted once the main screen opens.
            cancelNotifications();

            mToolbar.inflateMenu(R.menu.main);
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menuSearch:
                            openSearch();
                            break;
                    }
                    // Returning false leaves the menu event unconsumed for any other handler.
                    return false;
                }
            });
            mToolbar.setNavigationIcon(R.drawable.ic_menu);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCities();
                }
            });
            // Tapping the toolbar scrolls the visible page back to the top.
            mToolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeatherFragment fragment = (WeatherFragment) pagerAdapter.getItem(mViewPager.getCurrentItem());
                    if (fragment != null) {
                        fragment.scrollToTop();
                    }
                }
            });

            mWeatherView.setDrawerType(DrawerType.DEFAULT);
            mWeatherView.resume();

            setupViewPager();
        }
    }

    @Override
    public boolean shouldWaitForInit() {
        return true;
    }

    @Override
    public boolean hasNoBackButton() {
        return true;
    }

    /**
     * Billing callback; the UI thread is used because the ad changes touch fragment views.
     */
    @Override
    public void refresh() {
        if (PurchaseManager.isPurchased(activity)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    notifyFragmentsOffline();

                    // remove the offline notification channel
                    try {
                        // Notification channels exist only from Android 8.0 (API 26), so the
                        // channel is removed only there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            nm.deleteNotificationChannel("offline_notification_channel");
                        }
                    } catch (Exception ignore) {
                    }
                }
            });
        }
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without an adapter the pages were never set up, so there is nothing to refresh or
        // select.
        if (pagerAdapter == null) {
            return;
        }

        switch (requestCode) {
            case 100:
                // A place added in search is inserted as a new page, so the adapter is rebuilt
                // before selecting it.
                if (resultCode == Activity.RESULT_OK) {
                    pagerAdapter.refresh();
                    Location2 selectedPlace = data.getParcelableExtra("extra_placeinfo");
                    selectPlaceById(selectedPlace.getId());
                }
                break;
            case 106:
                if (resultCode == Activity.RESULT_OK) {
                    boolean dataChanged = data.getBooleanExtra("extra_data_changed", false);
                    if (dataChanged) {
                        pagerAdapter.refresh();
                    }

                    Location2 selectedPlace = data.getParcelableExtra("extra_placeinfo");

                    // With no previous place id the pages are always rebuilt and the returned
                    // place, if any, is selected.
                    if (placeInfo == null || TextUtils.isEmpty(placeInfo.getId())) {
                        pagerAdapter.refresh();
                        if (selectedPlace != null) {
                            selectPlaceById(selectedPlace.getId());
                        }
                    } else {
                        // Otherwise it jumps to the returned place when its id does not match the
                        // one shown before; if the same place came back but the list changed, the
                        // previous place is reselected because the rebuild may have moved its
                        // page.
                        if (selectedPlace != null
                                && selectedPlace.getId() != placeInfo.getId()) {
                            selectPlaceById(selectedPlace.getId());
                        } else {
                            if (dataChanged) {
                                selectPlaceById(placeInfo.getId());
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The setup screen is started before the base onCreate runs; the isSetupDone guards in
        // initData and initViews keep this instance from wiring the main screen meanwhile.
        if (!SetupActivity.isSetupDone()) {
            SetupActivity.start(this);
        }
        super.onCreate(savedInstanceState);

        initRemoteConfig();
    }

    @Override
    protected void onDestroy() {
        // Billing is disconnected before the base teardown, and the weather view is released
        // afterwards.
        if (offlineHelper != null) {
            offlineHelper.disconnectBilling();
        }

        super.onDestroy();
        if (mWeatherView != null) {
            mWeatherView.destroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets a new intent delivered to the running activity switch to the requested place.
        selectPlaceFromIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWeatherView != null) {
            mWeatherView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (WeatherApplication.configChanged) {
            // The flag is cleared before restarting so the new instance does not restart again on
            // its own resume.
            WeatherApplication.configChanged = false;
            restartApp(MainActivity.this);
        }

        if (mWeatherView != null) {
            mWeatherView.resume();
        }

        // The one-shot flag is only cleared when the pager exists, so a resume before setup leaves
        // it set for the next resume.
        if (AppSettings.OneShotFlag.getValue()) {
            if (pagerAdapter != null) {
                AppSettings.OneShotFlag.setValueIfUnlocked(false);
                Hashtable<Integer, WeakReference<WeatherFragment>> fragments = pagerAdapter.getFragments();
                if (fragments != null && fragments.size() > 0) {
                    for (Integer key : fragments.keySet()) {
                        // Fragments are held weakly, so a collected one returns null and is
                        // skipped.
                        WeatherFragment fragment = fragments.get(key).get();
                        if (fragment != null) {
                            fragment.refreshWeather();
                        }
                    }
                }
            }
        }
    }
}
