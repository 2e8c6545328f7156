/*
 * Walks SetupActivity through a fresh install. With location permission granted, the caller's
 * location picks a country-specific provider, and two presses of the main button finish setup and
 * open MainActivity. Choosing ignore opens the place search, and only a RESULT_OK from it
 * completes setup, also after the activity is recreated. The stub server starts once for the
 * class, and its URL reaches the app through the sunrise.http.base system property, which is
 * cleared afterwards.
 */
package mobi.meldalio.sunrise.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.manager.AppSettings;
import app.util.PrefsManager;
import app.weather.ProviderType;
import mobi.meldalio.sunrise.R;
import weatherstub.WeatherStubServer;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {
    /**
     * One server is shared by all tests, so setCallerLocation can change what it reports between
     * them.
     */
    private static WeatherStubServer server;

    @BeforeClass
    public static void startStub() {
        server = WeatherStubServer.start();
        // Points the app's HTTP base at the local server for as long as the class runs.
        System.setProperty("sunrise.http.base", server.baseUrl());
    }

    @AfterClass
    public static void stopStub() {
        server.stop();
        System.clearProperty("sunrise.http.base");
    }

    @Before
    public void freshInstallWithLocationOn() {
        // Each test starts as a fresh install with location available, and tests add permissions
        // only where they need them.
        PrefsManager.getInstance().putBoolean("prefSetup", false);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private static void click(Activity activity, int id) {
        // Idling after the click runs the work it queued on the main looper, so state can be
        // checked straight away.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allowWithPermissionGrantedAppliesTheCountryAndFinishesSetup() throws Exception {
        server.setCallerLocation(60.0, -100.0); // in the stand-in's "CA" box
        // Starting from OpenWeatherMap means a switch to WEATHER_CA can only come from the
        // location lookup.
        AppSettings.getInstance().setDataSource(ProviderType.OPEN_WEATHER_MAP);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
        long end = System.currentTimeMillis() + 30000;
        // Polls for up to 30 s while the background lookup switches the provider.
        while (AppSettings.getInstance().getDataSource() != ProviderType.WEATHER_CA && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ProviderType.WEATHER_CA, AppSettings.getInstance().getDataSource());
        // Applying the country also writes prefTemperature, which is stored as a string.
        assertEquals("1", PrefsManager.getInstance().getString("prefTemperature", null));

        // The first press is not enough. Setup is done only after the second press, which also
        // starts MainActivity.
        click(activity, R.id.btn);
        assertFalse(SetupActivity.isSetupDone());
        click(activity, R.id.btn);
        assertTrue(SetupActivity.isSetupDone());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ignoreOpensTheSearchAndOnlyAPickedPlaceFinishesSetup() {
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
        click(activity, R.id.btn);
        click(activity, R.id.tvIgnore);
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SearchPlaceActivity.class.getName(), search.intent.getComponent().getClassName());

        // A cancelled search leaves setup unfinished, while an OK with an empty intent is enough
        // to finish it.
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_CANCELED, null);
        assertFalse(SetupActivity.isSetupDone());
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, new Intent());
        assertTrue(SetupActivity.isSetupDone());
    }

    @Test
    public void afterARotationIgnoreStillOpensTheSearch() {
        ActivityController<SetupActivity> controller = Robolectric.buildActivity(SetupActivity.class).setup();
        click(controller.get(), R.id.btn);
        // recreate destroys and rebuilds the activity, so the step reached by the first click must
        // carry over to the new instance for ignore to work.
        SetupActivity activity = controller.recreate().get();
        click(activity, R.id.tvIgnore);
        assertEquals(SearchPlaceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
