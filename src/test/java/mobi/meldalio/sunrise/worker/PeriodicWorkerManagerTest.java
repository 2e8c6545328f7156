/*
 * Tests the periodic background work. One test checks the unique work "TodayWeather" at its
 * 30-minute start interval, then after choosing every 2 hours in the settings. Two tests save a
 * place at latitude 60, go online and wait up to about 30 s for a notification on the
 * "IdAlertNotification" channel. The last of these makes the saved place the current location and
 * makes a background location request just before, and the alert must still come.
 */
package mobi.meldalio.sunrise.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.preference.ListPreference;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import app.manager.LocationHelper;
import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.activity.SettingActivity;
import mobi.meldalio.sunrise.receiver.BackgroundRig;
import model.Location2;

public class PeriodicWorkerManagerTest extends BackgroundRig {

    private List<WorkInfo> periodic() throws Exception {
        // The blocking get returns the infos of every work under this unique name.
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("TodayWeather").get();
    }

    @Test
    public void periodicWorkIsEnqueuedWithTheChosenInterval() throws Exception {
        // The work exists with no action from the test, so it is enqueued when the app starts; 30
        // × 60,000 ms is 30 minutes.
        assertEquals(30 * 60_000L, periodic().get(0).getPeriodicityInfo().getRepeatIntervalMillis()); // from the start
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListPreference frequency = (ListPreference) ((android.preference.PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(R.id.content)).findPreference("prefUpdateFrequency");
        // The value "2" means 2 hours, checked below as 2 × 3,600,000 = 7,200,000 ms.
        frequency.getOnPreferenceChangeListener().onPreferenceChange(frequency, "2"); // "Every 2 hours"
        // Exactly one entry remains, so the new interval replaces the earlier work under the same
        // name rather than adding a second one.
        assertEquals(1, periodic().size());
        assertEquals(WorkInfo.State.ENQUEUED, periodic().get(0).getState());
        assertEquals(2 * 3600_000L, periodic().get(0).getPeriodicityInfo().getRepeatIntervalMillis());
    }

    @Test
    public void aPeriodicRunRaisesTheSevereAlertOfTheFirstPlace() throws Exception {
        savePlace("s1", 60.0, 25.0, "Europe/Helsinki"); // |lat| >= 50: the stand-in has an alert
        goOnline(app);
        // The place is named "Place s1" by savePlace, and the alert title carries it in upper
        // case, "PLACE S1".
        assertTrue(await(() -> notifications().getAllNotifications().stream().anyMatch(n ->
                "IdAlertNotification".equals(n.getChannelId())
                        && n.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("PLACE S1"))));
    }

    /** The current place first, located in the background: a location request a moment before (a widget's run) does not stop this run. */
    @Test
    public void aPeriodicRunRightAfterAnotherLocationRequestStillRaisesTheAlert() throws Exception {
        Location2 current = savePlace(Location2.CURRENT_LOCATION_ID, 60.0, 25.0, "Europe/Helsinki");
        // The background permission, the location feature and an enabled GPS provider are all set,
        // so the background location path can run.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION, true);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // This request, with a callback that does nothing, stands for a widget's run just before.
        // Going online afterwards lets the periodic work run, and it must still raise the alert.
        LocationHelper.getInstance().requestLocationInBackground(app, current, location -> { });
        goOnline(app);
        assertTrue(await(() -> notifications().getAllNotifications().stream().anyMatch(n -> "IdAlertNotification".equals(n.getChannelId()))));
    }
}
