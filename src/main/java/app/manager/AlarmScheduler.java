/*
 * Schedules two recurring jobs: a daily notification alarm and a periodic weather-refresh job. The
 * alarm fires at the hour and minute saved in AppSettings, and the refresh runs at the update
 * frequency saved there. Each schedule method first calls its matching cancel method, so calling
 * it again replaces the old schedule instead of adding a second one. The alarm and its cancel
 * build the same broadcast PendingIntent, so cancel can find and remove the alarm that schedule
 * set.
 */
package app.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.WorkManager;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import mobi.meldalio.sunrise.WeatherApplication;
import mobi.meldalio.sunrise.receiver.DailyNotificationReceiver;
import mobi.meldalio.sunrise.worker.PeriodicWorkerManager;

import androidx.work.PeriodicWorkRequest;
import androidx.work.Constraints;

public class AlarmScheduler {

    /**
     * Lazily created in getInstance and shared from then on; the public constructor can still
     * create separate instances.
     */
    private static AlarmScheduler instance;

    private Context context;
    private AlarmManager alarmManager;

    public AlarmScheduler(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Stores the application context rather than the caller's, so the shared instance does not
     * hold on to an Activity.
     */
    public static AlarmScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmScheduler(context.getApplicationContext());
        }
        return instance;
    }

    public void scheduleDailyNotification() {
        cancelDailyNotification();
        // Only the hour and minute of the stored time are used; its date is ignored.
        AppSettings appSettings = AppSettings.getInstance();
        long triggerTime = appSettings.getDailyTime();

        {
            Calendar tempCal = Calendar.getInstance();
            tempCal.setTimeInMillis(triggerTime);

            // Starts from now, so the day, seconds and milliseconds come from the current time.
            // For a stored 07:30 at 09:00:12, this gives today 07:30:12.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, tempCal.get(Calendar.HOUR_OF_DAY));
            cal.set(Calendar.MINUTE, tempCal.get(Calendar.MINUTE));

            triggerTime = cal.getTimeInMillis();

            // Continuing that example, today's 07:30 has already passed, so one day is added and
            // the alarm fires tomorrow at 07:30.
            if (System.currentTimeMillis() >= triggerTime) {
                // Nếu thời điểm hiện tại lớn hơn hoặc bằng thời điểm cài đặt, thì đặt sự kiện vào ngày hôm sau
                triggerTime += AlarmManager.INTERVAL_DAY;
            }

            Intent alarmIntent = new Intent(context, DailyNotificationReceiver.class);
            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Request code 0 and an equal Intent must match the ones in cancelDailyNotification,
            // or cancel would not find this alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, WeatherApplication.pendingIntentFlags);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // From Android 12, exact alarms need the app to be allowed to use them.
                    // Without that, an inexact alarm is set so the notification still fires,
                    // though possibly late.
                    if (alarmManager.canScheduleExactAlarms()) {
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, triggerTime, pendingIntent);
                    } else {
                        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC, triggerTime, pendingIntent);
                    }
                }  else {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, triggerTime, pendingIntent);
                }
            } else {
                alarmManager.setExact(AlarmManager.RTC, triggerTime,  pendingIntent);
            }
        }
    }

    /**
     * The interval is read in milliseconds. WorkManager enforces its own minimum period for
     * periodic work.
     */
    public void scheduleWeatherWork() {
        cancelWeatherWork();
        long interval = AppSettings.getInstance().getUpdateFrequency();

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(PeriodicWorkerManager.class, interval, TimeUnit.MILLISECONDS)
                .setConstraints(constraints)
                .build();

        // Unique name "TodayWeather" keeps at most one such job; cancelWeatherWork uses the same
        // name.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("TodayWeather", ExistingPeriodicWorkPolicy.UPDATE, workRequest);
    }

    public void cancelDailyNotification() {
        Intent alarmIntent = new Intent(context, DailyNotificationReceiver.class);
        alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, WeatherApplication.pendingIntentFlags);

        alarmManager.cancel(pendingIntent);
    }

    public void cancelWeatherWork() {
        // Xóa workRequest cũ
        WorkManager.getInstance(context).cancelUniqueWork("TodayWeather");
    }
}
