/*
 * Exercises MainActivity against WeatherStubServer with two saved places. It covers the first-run
 * redirect, the first page's temperature, reordering from the cities screen, pull to refresh, the
 * offline state, picking a page by extra, parsing of remote weather sources and the ad row.
 * twoPlaces rewrites preferences, cache and database so each test begins with the same two places.
 * launch builds the activity, and settle alternates sleeps with main-looper idles while fetches
 * run elsewhere. Pages are always read through WeatherPagerAdapter by position.
 */
package mobi.meldalio.sunrise.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.format.CachePrefs;
import app.manager.AppSettings;
import app.manager.PlaceManager;
import app.manager.WeatherDatabase;
import app.units.TemperatureUnit;
import app.util.PrefsManager;
import app.weather.ProviderType;
import app.weather.WeatherConfig;
import datasource.DataSourceItem;
import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.adapter.WeatherPagerAdapter;
import mobi.meldalio.sunrise.fragment.LocationWeatherFragment;
import mobi.meldalio.sunrise.fragment.WeatherFragment;
import mobi.meldalio.sunrise.widget.DetailsView;
import model.Location2;
import offline.PurchaseManager;
import weatherstub.WeatherStubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * These are the first saved place's coordinates, and shownTemperature asks the stub for the
     * temperature at these same values.
     */
    private static final double LAT = 48.86, LON = 2.35;
    @ClassRule
    public static final ExternalResource STUB = DetailsFixture.stub();

    /** Setup done, OpenWeatherMap, no cached forecast, and two saved places: Paris, then Lyon. */
    @Before
    public void twoPlaces() {
        // Marking setup done keeps MainActivity from redirecting; firstRunOpensSetup sets this
        // back to false to test that redirect.
        PrefsManager.getInstance().putBoolean("prefSetup", true);
        LocationWeatherFragment.setTurnOffCurrentPlace(true);
        // The provider is set in both AppSettings and WeatherConfig, so the two agree before any
        // fetch starts.
        AppSettings.getInstance().setDataSource(ProviderType.OPEN_WEATHER_MAP);
        WeatherConfig.requireInstance().setDataSource(ProviderType.OPEN_WEATHER_MAP);
        CachePrefs.getInstance().clear2();
        // Places are deleted one id at a time, which empties the database of anything left by
        // earlier tests.
        for (Location2 old : WeatherDatabase.getInstance().getPlaces()) {
            WeatherDatabase.getInstance().deletePlace(old.getId());
        }
        save("paris", "Paris", LAT, LON);
        save("lyon", "Lyon", 45.76, 4.84);
        // The saved order is a JSON array of place ids that puts Paris at pager index 0 and Lyon
        // at index 1. placeIdExtraPicksThePage and the reorder test rely on these positions.
        PrefsManager.getInstance().putString("prefPlaceInfoPosition", "[\"paris\",\"lyon\"]");
        // Reloading makes PlaceManager pick up the places and order written just above.
        PlaceManager.getInstance().reloadPlaces();
    }

    private static void save(String id, String name, double lat, double lon) {
        Location2 place = new Location2();
        place.setId(id);
        place.setName(name);
        place.setLatitude(lat);
        place.setLongitude(lon);
        // The time zone comes from the stub's own longitude rule, so local times agree with what
        // it serves.
        place.setTimeZone(WeatherStubServer.timeZoneId(lon));
        WeatherDatabase.getInstance().savePlace(place);
    }

    /** Idles the main looper while background work runs, until done holds (at most ~30 s). */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // 1500 rounds of 20 ms give the cap of about 30 s. The loop does not fail on timeout and
        // leaves the caller's assertion to report it.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            // Sleeping lets worker threads make progress, and idle then runs what they posted back
            // to the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static MainActivity launch(Intent intent) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits until the pager adapter exists and page 0 has created its view, because callers
        // read views from it right away.
        settle(() -> page(activity, 0) != null && page(activity, 0).getView() != null);
        return activity;
    }

    private static WeatherFragment page(MainActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.main_viewpager);
        // Returns null until the adapter is set, so settle conditions can poll this without
        // throwing.
        return pager.getAdapter() == null ? null : ((WeatherPagerAdapter) pager.getAdapter()).getFragment(position);
    }

    private static WeatherFragment loaded(MainActivity activity) throws InterruptedException {
        WeatherFragment page = page(activity, 0);
        settle(() -> page.weatherInfo != null);
        return page;
    }

    /** The whole degrees that the main view shows for the stand-in's temperature at time t (s). */
    private static String shownTemperature(long t) {
        // The stub's Celsius value is turned into Fahrenheit and passed through
        // WeatherStubServer.r1, then turned back into Celsius when that unit is set. Only then
        // does Math.round give whole degrees, so 20.5 shows as 21.
        double fahrenheit = WeatherStubServer.r1(WeatherStubServer.temperatureC(LAT, LON, t) * 9 / 5 + 32);
        boolean celsius = AppSettings.getInstance().getTemperatureUnit() == TemperatureUnit.TEMP_C;
        return String.valueOf(Math.round(celsius ? (fahrenheit - 32) * 5 / 9 : fahrenheit));
    }

    @Test
    public void firstRunOpensSetup() {
        // Overrides the @Before value so the activity sees a fresh install.
        PrefsManager.getInstance().putBoolean("prefSetup", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedPlaceShowsItsPageWithTheCurrentTemperature() throws Exception {
        // The temperature depends on the current second, so the times just before and after
        // loading bound what the page could have used, and either result is accepted.
        long before = System.currentTimeMillis() / 1000;
        WeatherFragment page = loaded(launch(new Intent()));
        long after = System.currentTimeMillis() / 1000;

        assertEquals("paris", page.getPlaceInfo().getId());
        TextView temp = page.getView().findViewById(R.id.viewMain).findViewById(R.id.tvTemp);
        assertTrue(temp.getText().toString(), Arrays.asList(shownTemperature(before), shownTemperature(after))
                .contains(temp.getText().toString()));
        assertEquals("Paris", currentTitle(page.getActivity()));
        assertEquals(page.getString(R.string.details), ((TextView) ((DetailsView) page.getView().findViewById(R.id.viewDetails))
                .findViewById(R.id.tvGroupTitle)).getText().toString());
    }

    /** The place name that the pager's title strip shows for the page on screen. */
    private static String currentTitle(android.app.Activity activity) {
        ViewPager pager = activity.findViewById(R.id.main_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof PagerTitleStrip) {
                // PagerTitleStrip holds the previous, current and next titles as children 0, 1 and
                // 2, so index 1 is the page on screen.
                return ((TextView) ((PagerTitleStrip) pager.getChildAt(i)).getChildAt(1)).getText().toString();
            }
        }
        // Returns null when the pager has no title strip child.
        return null;
    }

    /** Cities (opened by the menu icon) swaps the two places; back on the main screen each page shows its own. */
    @Test
    public void afterAReorderInCitiesEveryPageShowsItsPlace() throws Exception {
        MainActivity activity = launch(new Intent());
        // Waits for Lyon's page too, so both pages exist before the order changes.
        settle(() -> page(activity, 1) != null);
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Every ImageButton in the toolbar is clicked, and the navigation icon is expected to be
        // among them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick(); // the menu icon
            }
        }
        // The cities screen itself is never run. The test plays its part by saving a swapped order
        // and returning RESULT_OK with extra_data_changed set.
        Intent cities = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<Location2> order = PlaceManager.getInstance().getPlaces();
        Collections.swap(order, 0, 1);
        PlaceManager.getInstance().savePlaces(order);
        shadowOf(activity).receiveResult(cities, android.app.Activity.RESULT_OK, new Intent().putExtra("extra_data_changed", true));
        settle(() -> page(activity, 0) != null && page(activity, 1) != null);
        assertEquals("lyon", page(activity, 0).getPlaceInfo().getId());
        assertEquals("paris", page(activity, 1).getPlaceInfo().getId());
        assertEquals("Paris", currentTitle(activity)); // the page that was on screen stays
        // Waiting for both forecasts keeps a fetch from running on into the next test.
        settle(() -> page(activity, 0).weatherInfo != null && page(activity, 1).weatherInfo != null); // no fetch left running
    }

    @Test
    public void pullToRefreshFetchesAgain() throws Exception {
        WeatherFragment page = loaded(launch(new Intent()));
        // The first forecast's cache time is the baseline that a new fetch must exceed.
        long firstFetch = page.weatherInfo.getCacheTime();
        // Lets the widgets' cached reload of this place end (a pull would join it), then the spinner.
        long quiet = System.currentTimeMillis() + 1500;
        settle(() -> System.currentTimeMillis() > quiet);
        // idleFor advances the looper clock, which runs delayed work that a plain idle would leave
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View layout = page.getView().findViewById(R.id.pullTofreshlayout);
        // A pull made while the page is still loading is ignored, so the pull is repeated until one lands.
        for (int attempt = 0; attempt < 5 && page.weatherInfo.getCacheTime() <= firstFetch; attempt++) {
            // The events share the down time t and step 10 ms apart, dragging from y 10 to y 400
            // at the horizontal centre, a pull of 390 pixels.
            long t = SystemClock.uptimeMillis();
            float x = layout.getWidth() / 2f;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 200, 0));
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 400, 0));
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, 400, 0));
            // settle returns early once a newer cache time appears, so the loop ends after the
            // first pull that lands.
            settle(() -> page.weatherInfo.getCacheTime() > firstFetch);
        }
        assertTrue(page.weatherInfo.getCacheTime() > firstFetch);
    }

    @Test
    public void withoutNetworkTheOfflineStateShows() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        WeatherFragment page = page(launch(new Intent()), 0);
        View empty = page.getView().findViewById(R.id.emptyView);
        settle(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, empty.getVisibility());
        // The forecast area is hidden while the empty view shows.
        assertEquals(View.GONE, page.getView().findViewById(R.id.viewWeather).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet),
                ((TextView) page.getView().findViewById(R.id.tvEmptyTitle)).getText().toString());
    }

    @Test
    public void placeIdExtraPicksThePage() throws Exception {
        MainActivity activity = launch(new Intent().putExtra("extra_placeId", "lyon"));
        // The extra "lyon" selects index 1 because twoPlaces saved Lyon second.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.main_viewpager)).getCurrentItem());
        assertEquals("lyon", page(activity, 1).getPlaceInfo().getId());
    }

    /** The remote "weatherSource" value as saved: unknown names are skipped, a later entry wins,
     * and an unknown replacement ends the list, keeping the entries before it. */
    @Test
    public void savedWeatherSourcesFollowTheParsingRules() {
        // Traced entry by entry: YRNO is kept enabled, and NOPE is skipped. OPENMETEO is stored
        // disabled with SMHI, and the second YRNO overwrites the first, disabled with OPENMETEO.
        // DWD's replacement NO_SUCH ends parsing, so BOM is never read, which leaves two keys.
        MainActivity.saveWeatherSource("["
                + "{\"datasource\":\"YRNO\",\"enable\":true,\"new_datasource\":\"\"},"
                + "{\"datasource\":\"NOPE\",\"enable\":false,\"new_datasource\":\"\"},"
                + "{\"datasource\":\"OPENMETEO\",\"enable\":false,\"new_datasource\":\"SMHI\"},"
                + "{\"datasource\":\"YRNO\",\"enable\":false,\"new_datasource\":\"OPENMETEO\"},"
                + "{\"datasource\":\"DWD\",\"enable\":false,\"new_datasource\":\"NO_SUCH\"},"
                + "{\"datasource\":\"BOM\",\"enable\":true,\"new_datasource\":\"\"}]");
        // Reads back what saveWeatherSource stored, keyed by provider.
        HashMap<ProviderType, DataSourceItem> sources = MainActivity.loadWeatherSources();

        assertEquals(2, sources.size());
        assertFalse(sources.get(ProviderType.YRNO).isEnabled());
        assertEquals(ProviderType.OPENMETEO, sources.get(ProviderType.YRNO).getNewProvider());
        assertEquals(ProviderType.SMHI, sources.get(ProviderType.OPENMETEO).getNewProvider());
    }

    private static int adRow(MainActivity activity) {
        // Returns a View visibility constant for page 0's ad row.
        return page(activity, 0).getView().findViewById(R.id.adsView).getVisibility();
    }

    @Test
    public void adRowShowsOnlyWhileUnpaid() throws Exception {
        assertEquals(View.VISIBLE, adRow(launch(new Intent())));
        // Makes billing report the lifetime purchase, so the next launch sees a paid user.
        BillingClient.setPurchasedForTest(PurchaseManager.SKU_LIFETIME);
        MainActivity paid = launch(new Intent());
        try {
            assertEquals(View.GONE, adRow(paid));
        } finally {
            // Play answers unpaid again; connecting once more makes the app forget the purchase.
            BillingClient.setPurchasedForTest();
            new PurchaseManager(paid, () -> { }).connectBilling();
        }
    }
}
