package mobi.meldalio.sunrise.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;

import java.util.List;

import app.manager.AlarmScheduler;
import app.util.PrefsManager;
import mobi.meldalio.sunrise.receiver.BackgroundRig;

public class PeriodicWorkerManagerTest extends BackgroundRig {

    private List<WorkInfo> periodic() throws Exception {
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("TodayWeather").get();
    }

    @Test
    public void periodicWorkIsEnqueuedWithTheChosenInterval() throws Exception {
        assertEquals(30 * 60_000L, periodic().get(0).getPeriodicityInfo().getRepeatIntervalMillis()); // from the start
        PrefsManager.getInstance().putString("prefUpdateFrequency", "2"); // the settings list: 2 hours
        AlarmScheduler.getInstance(app).scheduleWeatherWork();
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
