/*
 * Sets the daily time to 07:30 and checks that exactly one alarm is set, at 07:30, within the next
 * 24 hours. It then fires the alarm's PendingIntent, waits for notification 900, and checks that
 * the title opens with the stub's temperature. Finally it checks that one alarm is set again for
 * the next day.
 */
package mobi.meldalio.sunrise.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import app.manager.AppSettings;
import weatherstub.WeatherStubServer;

public class DailyNotificationReceiverTest extends BackgroundRig {

    @Test
    public void dailyAlarmIsSetAndItsReceiverPostsTheForecast() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        savePlace("d1", 30.0, -90.0, "America/Chicago");
        goOnline(app);
        Calendar chosen = Calendar.getInstance(); // the time picker's 07:30
        chosen.set(Calendar.HOUR_OF_DAY, 7);
        chosen.set(Calendar.MINUTE, 30);
        // Only the hour and minute of this timestamp matter to the asserts below; the trigger may
        // fall tomorrow if 07:30 has passed today.
        AppSettings.getInstance().setDailyTime(chosen.getTimeInMillis());
        AppSettings.getInstance().updateWidgets();
        // After these two calls exactly one alarm is expected, so a second copy would fail here.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        long now = System.currentTimeMillis();
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarm.getTriggerAtMs());
        // 7 × 60 + 30 = 450 minutes after midnight, read in the default time zone.
        assertEquals(7 * 60 + 30, trigger.get(Calendar.HOUR_OF_DAY) * 60 + trigger.get(Calendar.MINUTE));
        // The trigger must be strictly after now and at most a day ahead. For example, at 09:00
        // the next 07:30 is 22.5 hours away.
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);

        alarm.operation.send(); // the alarm goes off: the receiver queues the fetch and gets the forecast back
        assertTrue(await(() -> notifications().getNotification(900) != null));
        // The stub's temperature depends on time. Taking it at the test's start and again now
        // covers the moment of the fetch between them.
        List<String> temps = List.of(temp(WeatherStubServer.temperatureC(30, -90, now / 1000)),
                temp(WeatherStubServer.temperatureC(30, -90, System.currentTimeMillis() / 1000)));
        String title = notifications().getNotification(900).extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        // The temperature is the part of the title before " - ". The title is the failure message,
        // so a mismatch shows it.
        assertTrue(title, temps.contains(title.substring(0, title.indexOf(" - "))));
        assertEquals(1, alarms.getScheduledAlarms().size()); // armed again for the next day
    }
}
