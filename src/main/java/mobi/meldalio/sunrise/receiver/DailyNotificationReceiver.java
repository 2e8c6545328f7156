/*
 * Handles the broadcast for the daily weather notification along two paths. For every broadcast it
 * first reschedules the daily alarm, then stops unless the daily notification setting is on and
 * some place is flagged for notifications. If the intent carries "extra_weather_info", it builds
 * and posts the notification from the weather and place parcelled in that intent. Otherwise it
 * enqueues a network-bound WorkerManager job for the flagged place. The fixed notification id and
 * the per-place unique work name mean that repeats replace earlier ones rather than piling up.
 */
package mobi.meldalio.sunrise.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.WorkManager;

import constants.channel.ChannelIds;

import app.format.DateFormats;

import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;

import app.manager.AlarmScheduler;
import app.manager.AppSettings;
import app.manager.ContextHelper;
import app.manager.PlaceManager;
import app.manager.WeatherFormatter;

import mobi.meldalio.sunrise.WeatherApplication;
import mobi.meldalio.sunrise.activity.MainActivity;
import mobi.meldalio.sunrise.worker.WorkerManager;

import model.DailyForecast;
import model.ForecastEntry;
import model.Location2;
import model.WeatherResult;

import app.util.Analytics;

import app.weather.ProviderType;
import app.weather.WeatherIcons;

public class DailyNotificationReceiver extends BroadcastReceiver {

    /**
     * Posts one notification whose title is the current temperature and the high, and whose body
     * is the forecast title for today or tomorrow. Nothing is posted if the daily list is null or
     * empty, or if there is no current entry.
     */
    private void showNotification(Context context, final Location2 placeInfo, final WeatherResult weatherInfo) {
        if (weatherInfo.getDaily().getData() == null || weatherInfo.getDaily().getData().size() < 1) return;

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ChannelIds.DAILY_CHANNEL_ID);
        DailyForecast forecast = weatherInfo.getDaily();
        ForecastEntry current = weatherInfo.getCurrent().getData();

        // Stops at the first entry of today, or else at the first entry of the following day
        ForecastEntry today = null;
        ForecastEntry tomorrow = null;
        // At most one of today and tomorrow ends up set. If no entry falls on either day, both
        // stay null and getForecastTitle receives two nulls.
        for (ForecastEntry entry : forecast.getData()) {
            long dt = entry.getTime();
            if (DateFormats.isSameDay(placeInfo.getTimeZone(), dt)) {
                today = entry;
                break;
            }

            if (DateFormats.isDayAfter(placeInfo.getTimeZone(), dt)) {
                tomorrow = entry;
                break;
            }
        }


        // Checked after the loop; a missing current entry ends here without posting, because the
        // icon and the title both read it.
        if (current == null) return;
        builder.setSmallIcon(WeatherIcons.getIconResIdOrDefault(current.getIcon()))
                .setWhen(System.currentTimeMillis())
                .setContentTitle(WeatherFormatter.getInstance().getTemperatureText(current.getTemperature()) + " - "
                        + WeatherFormatter.getInstance().getHighTemperatureText(current));
        ProviderType providerType = weatherInfo.getProvider();
        String contentTile = WeatherFormatter.getInstance().getForecastTitle(context, placeInfo, today, tomorrow, providerType);


        // The same text goes into the collapsed line and the BigTextStyle, so a long forecast can
        // be read in full when the notification is expanded.
        builder.setContentText(contentTile)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(contentTile))
                .setAutoCancel(true);

        Intent resultIntent = new Intent(context, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK makes a tap start MainActivity in a fresh task, with
        // the parent stack built by TaskStackBuilder.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(123456, WeatherApplication.pendingIntentFlags);
        builder.setContentIntent(resultPendingIntent);

        // Notification channels exist only from Android O onward. Calling
        // createNotificationChannel again with the same id does not change the importance of a
        // channel that already exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(ChannelIds.DAILY_CHANNEL_ID, "dailyNotification", importance);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 900 means each new daily notification replaces the previous one instead of
        // adding another.
        int mId = 900;
        notificationManager.notify(mId, builder.build());
    }

    /**
     * Queues one WorkerManager run for the place, which requires a connected network and retries
     * with exponential backoff starting at 20 seconds. The input carries widget id 0, widget type
     * 5 and this receiver's class name alongside the place id. The unique name is the class name
     * plus the place id, with the KEEP policy, so while a request for that place is pending or
     * running, another broadcast adds nothing.
     */
    private void enqueueWork(Context context, String id) {
        Constraints wimConstraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        Data.Builder builder = new Data.Builder();
        builder.putInt("data_widget_id", 0);
        builder.putString("data_place_id", id);
        builder.putInt("data_widget_type", 5);
        builder.putString("data_class_name", getClass().getName());
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WorkerManager.class)
                .setConstraints(wimConstraints).setInputData(builder.build())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 20, TimeUnit.SECONDS)
                .build();
        WorkManager.getInstance(context).enqueueUniqueWork(getClass().getName() + "_" + id, ExistingWorkPolicy.KEEP, request);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Context appContext = ContextHelper.getAppContext(context);
        // Rescheduled before the enabled check, so the alarm keeps recurring even while the
        // notification is turned off.
        AlarmScheduler.getInstance(appContext)
                .scheduleDailyNotification();

        boolean dailyNotificationEnabled = AppSettings.getInstance().isDailyNotificationEnabled();
        if (!dailyNotificationEnabled) return;

        Location2 placeInfo = null;
        List<Location2> placeList = PlaceManager.getInstance().getPlaces();
        // Takes the first place flagged for notifications. If no place is flagged, nothing more
        // happens after rescheduling.
        for (Location2 place : placeList) {
            if (place.isNotificationPlace()) {
                placeInfo = place;
                break;
            }
        }

        if (placeInfo != null && placeInfo.isNotificationPlace()) {
            if (intent.hasExtra("extra_weather_info")) {
                WeatherResult weatherInfo = intent.getParcelableExtra("extra_weather_info");
                if (weatherInfo != null) {
                    // The notification uses the place parcelled in the intent, not the place just
                    // found in the place list.
                    Location2 info = intent.getParcelableExtra("extra_place_info");
                    showNotification(context, info, weatherInfo);
                }

                // Logged whenever the weather extra is present, even if it unparcels to null and
                // no notification is shown.
                Analytics.logEvent("WorkerManager", "DailyNotificationReceiver");
            } else {
                enqueueWork(context, placeInfo.getId());
            }
        }
    }
}
