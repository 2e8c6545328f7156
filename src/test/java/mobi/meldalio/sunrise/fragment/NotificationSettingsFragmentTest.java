/*
 * Tests the notification settings screen. Toggling the daily notification must cancel and then
 * re-set its alarm, and the rain threshold shown must be the one AppSettings returns. Through
 * BackgroundRig, stored preferences are cleared and the listed singletons are forgotten before the
 * class and after each test, so the daily setting starts at its default. dailyAlarms counts only
 * the scheduled alarms whose PendingIntent names DailyNotificationReceiver.
 */
package mobi.meldalio.sunrise.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import app.manager.AlarmScheduler;
import app.manager.AppSettings;
import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.activity.NotificationActivity;
import mobi.meldalio.sunrise.receiver.BackgroundRig;
import mobi.meldalio.sunrise.receiver.DailyNotificationReceiver;

public class NotificationSettingsFragmentTest extends BackgroundRig {

    /** The alarms the scheduler set for the daily notification. */
    private static int dailyAlarms(NotificationActivity activity) throws Exception {
        // The scheduler is one per process and keeps the alarm service it was made with.
        Field field = AlarmScheduler.class.getDeclaredField("alarmManager");
        // getDeclaredField with setAccessible reads the field whatever its access modifier.
        field.setAccessible(true);
        // The shadow is taken of the scheduler's own AlarmManager instance, so the alarms counted
        // are exactly the ones it set.
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) field.get(AlarmScheduler.getInstance(activity))).getScheduledAlarms();
        int count = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            // Alarms set without a PendingIntent have a null operation and are skipped. The rest
            // are matched by the class name of the saved intent's component, so alarms for other
            // receivers are not counted.
            if (alarm.operation != null && DailyNotificationReceiver.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void turningTheDailyNotificationOffCancelsItsAlarmAndOnSchedulesIt() throws Exception {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationSettingsFragment fragment = (NotificationSettingsFragment) activity.getFragmentManager().findFragmentById(R.id.content);
        CheckBoxPreference daily = (CheckBoxPreference) fragment.findPreference("prefDailyNotification");
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // On by default, and scheduled when the app started.
        assertTrue(daily.isChecked());
        // One alarm means the default-on setting was scheduled exactly once, with no duplicate.
        assertEquals(1, dailyAlarms(activity));

        // Position 0 is the first row of the preference list, which this test takes to be the
        // daily checkbox. A click toggles it, so two clicks return to on.
        list.performItemClick(null, 0, 0);
        assertFalse(daily.isChecked());
        assertEquals(0, dailyAlarms(activity));

        list.performItemClick(null, 0, 0);
        assertTrue(daily.isChecked());
        assertEquals(1, dailyAlarms(activity));
    }

    @Test
    public void theRainThresholdShownIsTheOneUsed() {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationSettingsFragment fragment = (NotificationSettingsFragment) activity.getFragmentManager().findFragmentById(R.id.content);
        ListPreference chance = (ListPreference) fragment.findPreference("prefChanceOf");
        // The summary is the percentage followed by "%", for example "50%".
        assertEquals(AppSettings.getInstance().getRainChancePercent() + "%", chance.getSummary().toString());
        // The value stored is the one at the index of the entry "50". The assert below shows that
        // AppSettings then reads 50.
        chance.setValueIndex(java.util.Arrays.asList(chance.getEntries()).indexOf("50"));
        assertEquals(50, AppSettings.getInstance().getRainChancePercent());
    }
}
