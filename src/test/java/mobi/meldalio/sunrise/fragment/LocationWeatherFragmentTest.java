/*
 * Drives the current-location page of the main screen through Robolectric's location shadow. The
 * setup stores a bare place "-1", grants both location permissions, turns GPS on, builds
 * MainActivity and keeps the LocationWeatherFragment it shows. One test feeds a GPS fix and polls
 * until the page's weather type leaves UNKNOWN_D. It then checks the name and latitude saved for
 * "-1", the pager title and the hidden empty view. The other test moves the main looper past ten
 * seconds with no fix and expects the failure text.
 */
package mobi.meldalio.sunrise.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.manager.AppSettings;
import app.manager.PlaceManager;
import app.manager.WeatherDatabase;
import app.util.PrefsManager;
import app.weather.ProviderType;
import app.weather.WeatherConfig;
import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.activity.DetailsFixture;
import mobi.meldalio.sunrise.activity.MainActivity;
import mobi.meldalio.sunrise.dynamicweather.DynamicWeatherTheme.DrawerType;
import model.Location2;
import weatherstub.WeatherStubServer;

@RunWith(RobolectricTestRunner.class)
public class LocationWeatherFragmentTest {
    /**
     * A class rule is set up once before every test in the class and torn down after the last one,
     * so the stub resource is shared.
     */
    @ClassRule
    public static final ExternalResource STUB = DetailsFixture.stub();
    private LocationManager locationManager;
    private LocationWeatherFragment page;

    /** Setup done; the current place first, without a fix yet; location allowed and on. */
    @Before
    public void openTheCurrentPlacePage() {
        PrefsManager.getInstance().putBoolean("prefSetup", true);
        PrefsManager.getInstance().putString("prefPlaceInfoPosition", "[\"-1\"]");
        // The app settings and the fetch config both get the same provider, so the two do not
        // disagree about where the forecast comes from.
        AppSettings.getInstance().setDataSource(ProviderType.OPEN_WEATHER_MAP);
        WeatherConfig.requireInstance().setDataSource(ProviderType.OPEN_WEATHER_MAP);
        LocationWeatherFragment.setTurnOffCurrentPlace(false);
        // The place is saved with only its id, so the name and coordinates asserted later can only
        // come from handling the fix.
        Location2 current = new Location2();
        current.setId("-1");
        WeatherDatabase.getInstance().savePlace(current);
        PlaceManager.getInstance().reloadPlaces();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running the posted main-thread work attaches the fragments before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // If no LocationWeatherFragment is attached, page stays null and each test fails at its
        // first use of it.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LocationWeatherFragment) {
                page = (LocationWeatherFragment) f;
            }
        }
    }

    @Test
    public void aFixGivesAPageNamedByTheReverseGeocodeWithItsForecast() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8566);
        fix.setLongitude(2.3522);
        fix.setTime(System.currentTimeMillis());
        // The shadow hands the fix to the listeners the page registered with this LocationManager.
        shadowOf(locationManager).simulateLocation(fix);
        // The forecast arrives from another thread, so the loop sleeps to let it run and idles the
        // main looper to run what it posts. It gives up after 20 s of real time, and the asserts
        // then report the failure.
        long end = System.currentTimeMillis() + 20000;
        while (page.getWeatherType() == DrawerType.UNKNOWN_D && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The expected name is what the stub server gives for these coordinates, so the test does
        // not hard-code it.
        String name = WeatherStubServer.placeName(48.8566, 2.3522);
        Location2 saved = WeatherDatabase.getInstance().getPlace("-1");
        assertEquals(name, saved.getName());
        // A tolerance of 1e-9 requires the fix's latitude to be stored unchanged.
        assertEquals(48.8566, saved.getLatitude(), 1e-9);
        ViewPager pager = page.getActivity().findViewById(R.id.main_viewpager);
        // Page 0 is the current place because of the stored order "[\"-1\"]".
        assertEquals(name, pager.getAdapter().getPageTitle(0).toString());
        // the forecast is shown: the page took its weather type from it
        assertNotEquals(DrawerType.UNKNOWN_D, page.getWeatherType());
        assertEquals(View.GONE, page.getView().findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void noFixWithinTenSecondsShowsTheEmptyState() {
        // Only the main looper's clock moves and no fix is ever simulated, so the page's
        // ten-second wait runs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.emptyView).getVisibility());
        assertEquals(page.getString(R.string.failed_to_detect_location),
                ((TextView) page.getView().findViewById(R.id.tvEmptyInfo)).getText().toString());
    }
}
