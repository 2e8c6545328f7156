package mobi.meldalio.sunrise.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.preference.ListPreference;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.activity.SettingActivity;
import mobi.meldalio.sunrise.receiver.BackgroundRig;

public class PeriodicWorkerManagerTest extends BackgroundRig {

    private List<WorkInfo> periodic() throws Exception {
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("TodayWeather").get();
    }

    @Test
    public void periodicWorkIsEnqueuedWithTheChosenInterval() throws Exception {
        assertEquals(30 * 60_000L, periodic().get(0).getPeriodicityInfo().getRepeatIntervalMillis()); // from the start
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListPreference frequency = (ListPreference) ((android.preference.PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(R.id.content)).findPreference("prefUpdateFrequency");
        frequency.getOnPreferenceChangeListener().onPreferenceChange(frequency, "2"); // "Every 2 hours"
        assertEquals(1, periodic().size());
        assertEquals(WorkInfo.State.ENQUEUED, periodic().get(0).getState());
        assertEquals(2 * 3600_000L, periodic().get(0).getPeriodicityInfo().getRepeatIntervalMillis());
    }

    @Test
    public void aPeriodicRunRaisesTheSevereAlertOfTheFirstPlace() throws Exception {
        savePlace("s1", 60.0, 25.0, "Europe/Helsinki"); // |lat| >= 50: the stand-in has an alert
        goOnline(app);
        assertTrue(await(() -> notifications().getAllNotifications().stream().anyMatch(n ->
                "IdAlertNotification".equals(n.getChannelId())
                        && n.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("PLACE S1"))));
    }
}
