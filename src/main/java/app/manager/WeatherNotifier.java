/*
 * Posts Android notifications for severe weather alerts and for coming rain or snow, and keeps
 * per-location "quiet until" timestamps in PrefsManager so that repeated calls with the same
 * forecast stay silent. showSevereAlerts and scheduleRainAlert are the entry points and take a
 * fetched WeatherResult. Each one reads its stored timestamp, decides whether to notify, calls a
 * builder that posts the notification, and then writes a new timestamp. Every notification takes a
 * fresh id from one static counter, and that id is also the PendingIntent request code.
 */
package app.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.TaskStackBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import app.format.DateFormats;
import app.format.WeatherUnits;
import app.util.PrefsManager;
import app.weather.ProviderType;
import app.weather.WeatherIcons;
import ads.tracking.TrackingStrings;
import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;
import mobi.meldalio.sunrise.activity.AlertActivity;
import mobi.meldalio.sunrise.activity.MainActivity;
import model.ForecastEntry;
import model.Location2;
import model.WeatherAlert;
import model.WeatherResult;

public class WeatherNotifier {
    /**
     * Starts at 0 and is bumped before use, so the first id is 1. It lives only in memory and
     * restarts with the process. Being atomic, concurrent callers still get distinct ids.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(0);

    /**
     * Shows at most one notification per call, using the first alert's description, and then
     * stores when the next severe notification may appear for this location.
     */
    public static void showSevereAlerts(Context context, Location2 location, WeatherResult weatherResult) {
        ArrayList<WeatherAlert> alerts = weatherResult.getAlerts();
        if (alerts == null || alerts.size() == 0)
            return;

        // When the formatter reports an advisory among the alerts, the method returns without
        // notifying and without touching the stored suppression time.
        if (WeatherFormatter.getInstance().hasWeatherAdvisory(alerts))
            return;

        long lastTimeShowSevereAlert = getLastSevereAlertTime(location);
        // The stored time defaults to 0, so the first call for a location always passes this
        // check.
        if (System.currentTimeMillis() > lastTimeShowSevereAlert) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            androidx.core.app.NotificationCompat.Builder builder =
                    new androidx.core.app.NotificationCompat.Builder(context, "IdAlertNotification");

            builder.setColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorWhite));
            builder.setSmallIcon(R.drawable.ic_alert_white);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentTitle(context.getString(R.string.severe_alerts_for, location.getName()).toUpperCase());

            // Only the first alert's text goes into the notification, while the whole list is
            // handed to AlertActivity through the intent.
            String description = alerts.get(0).getDescription();
            builder.setContentText(description);
            // Value 1 is Notification.DEFAULT_SOUND, so the alert plays the default sound and
            // nothing else.
            builder.setDefaults(1);
            androidx.core.app.NotificationCompat.BigTextStyle style = new androidx.core.app.NotificationCompat.BigTextStyle().bigText(description);
            builder.setStyle(style);
            builder.setAutoCancel(true);

            Intent intent = new Intent(context, AlertActivity.class);
            intent.putExtra("extra_alerts", alerts);
            intent.putExtra("extra_placeinfo", location);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntentWithParentStack(intent);
            // The same id serves as the request code and the notify id, so each posted alert keeps
            // its own PendingIntent and does not replace an earlier notification.
            int notificationId = nextNotificationId();
            PendingIntent pendingIntent =
                    stackBuilder.getPendingIntent(notificationId, WeatherApplication.pendingIntentFlags);
            builder.setContentIntent(pendingIntent);
            // On Android O and later a notification needs an existing channel, so the channel is
            // created before notify. Creating it again on later calls does not change the
            // importance already set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel =
                        new NotificationChannel("IdAlertNotification", "NameAlertNotification", importance);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            notificationManager.notify(notificationId, builder.build());

            // Latest alert that carries an expiry time
            WeatherAlert lastValidWeatherAlert = null;
            // Walks from the end of the list and keeps the last alert with a positive end time.
            // For end times [0, 500, 0], index 1 is chosen.
            for (int i = alerts.size() - 1; i >= 0; i--) {
                WeatherAlert weatherAlert = alerts.get(i);
                if (weatherAlert.getEndTime() > 0) {
                    lastValidWeatherAlert = weatherAlert;
                    break;
                }
            }

            setLastSevereAlertTime(location, lastValidWeatherAlert);
        }
    }

    /**
     * Runs in two stages: a once-per-evening check of the next daily entry, then a scan of the
     * hourly entries for a rain period starting now or in the next entry. Any exception is
     * swallowed, so stored timestamps keep whatever was written before the failure.
     */
    public static void scheduleRainAlert(Context context, Location2 location, WeatherResult weatherResult) {
        try {
            if (weatherResult.getHourly() == null || weatherResult.getHourly().getData() == null || weatherResult.getCurrent() == null
                    || weatherResult.getCurrent().getData() == null || weatherResult.getDaily() == null)
                return;

            ProviderType provider = weatherResult.getProvider();
            // The hour test below uses the location's own clock rather than the device's.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(location.getTimeZone()));

            // At 21:00 local time, announce tomorrow's precipitation once
            if (calendar.get(Calendar.HOUR_OF_DAY) == 21 && weatherResult.getDaily().getData().size() > 1) {
                // After a notification the daily expiry is set two hours ahead (7200000 ms). A
                // notice shown at 21:10 is therefore not repeated by later calls in the same 21:xx
                // hour.
                if (calendar.getTimeInMillis() > getDailyAlarmExpiredTime(location)) {
                    ForecastEntry forecastEntry = weatherResult.getDaily().getData().get(1);

                    if (WeatherFormatter.getInstance().isPrecipitationIcon(forecastEntry.getIcon())) {
                        // The probability is rounded before it is compared with the user threshold
                        // in percent. For example, 59.6 becomes 60 and passes a threshold of 60.
                        int chance = (int) Math.round(forecastEntry.getPrecipProbability());
                        if (chance >= AppSettings.getInstance().getRainChancePercent()) {
                            showRainForecastNotification(context, location, forecastEntry);
                            setDailyAlarmExpiredTime(location, calendar.getTimeInMillis() + 7200000L);
                            // Returning here skips the hourly scan, so a single call never posts
                            // both kinds of rain notification.
                            return;
                        }
                    }
                }
            }

            ArrayList<ForecastEntry> weatherForecasts = weatherResult.getHourly().getData();
            ForecastEntry rainForecast = null;
            // Entries 0 and 1 can start a rain period, and each later entry is checked for its
            // end. With threshold 50 and entries [rain 70%, rain, clear], index 0 starts the
            // period and index 2 ends it: the notification fires if entry 0's time is past the
            // stored expiry, and entry 2's time is stored. If neither of the first two entries
            // qualifies, index 2 resets the expiry to 0. With fewer than three entries and no end
            // found, nothing is stored.
            long alarmExpiredTime = getAlarmExpiredTime(location, provider);
            boolean isRain = false;
            for (int i = 0; i < weatherForecasts.size(); i++) {
                ForecastEntry forecastEntry = weatherForecasts.get(i);

                // Only the first two entries may start a precipitation period
                if (i < 2 && !isRain) {
                    // At index 1 this test runs only when index 0 did not start a period. Once a
                    // period has started, index 1 is treated as a possible end.
                    if (WeatherFormatter.getInstance().isPrecipitationIcon(forecastEntry.getIcon())) {
                        int chance = (int) Math.round(forecastEntry.getPrecipProbability());
                        if (chance >= AppSettings.getInstance().getRainChancePercent()) {
                            isRain = true;
                            rainForecast = forecastEntry;
                        }
                    }
                    continue;
                }

                if (isRain && rainForecast != null) {
                    if (!WeatherFormatter.getInstance().isPrecipitationIcon(forecastEntry.getIcon())
                            || i == weatherForecasts.size() - 1) {
                        // A later call sees a rain start time earlier than the stored period end,
                        // so the same rain period is announced only once.
                        if (rainForecast.getTime() > alarmExpiredTime) {
                            showRainNotification(context, provider, location, rainForecast);
                        }
                        // The period ends at the first non-precipitation entry, or at the last
                        // entry if precipitation runs to the end. That entry's time becomes the
                        // new quiet-until value.
                        setAlarmExpiredTime(location, forecastEntry.getTime(), provider);
                        return;
                    }
                }
                if (!isRain) {
                    // Clearing the expiry means the next rain period found is announced no matter
                    // when it starts.
                    setAlarmExpiredTime(location, 0L, provider);
                    return;
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static int nextNotificationId() {
        return idCounter.incrementAndGet();
    }

    /**
     * The key combines the location name and the provider, so each provider keeps its own rain
     * state. Locations that share a name also share this value.
     */
    public static long getAlarmExpiredTime(Location2 location, ProviderType provider) {
        return PrefsManager.getInstance().getLong("prefAlarmExpiredTime_" + location.getName() + "_" + provider.toString(), 0L);
    }

    /**
     * This key and the severe-alert key join the prefix and the name with no separator.
     */
    public static long getDailyAlarmExpiredTime(Location2 location) {
        return PrefsManager.getInstance().getLong("prefAlarmExpiredTimeForDaily" + location.getName(), 0L);
    }

    public static long getLastSevereAlertTime(Location2 location) {
        return PrefsManager.getInstance().getLong("prefLastTimeShowSevereAlert" + location.getName(), 0L);
    }

    public static void setAlarmExpiredTime(Location2 location, long time, ProviderType provider) {
        PrefsManager.getInstance().putLong("prefAlarmExpiredTime_" + location.getName() + "_" + provider.toString(), time);
    }

    public static void setDailyAlarmExpiredTime(Location2 location, long time) {
        PrefsManager.getInstance().putLong("prefAlarmExpiredTimeForDaily" + location.getName(), time);
    }

    /**
     * Stores the alert's end time when it lies in the future; otherwise it stores now plus one day
     * (86400000 ms). An alert ending in 3 hours mutes severe notifications for 3 hours, and one
     * with no or a past end time mutes them for 24 hours.
     */
    public static void setLastSevereAlertTime(Location2 location, WeatherAlert weatherAlert) {
        if (weatherAlert != null && weatherAlert.getEndTime() > System.currentTimeMillis()) {
            PrefsManager.getInstance().putLong("prefLastTimeShowSevereAlert" + location.getName(), weatherAlert.getEndTime());
        } else {
            // No future expiry known: suppress further alerts for one day
            PrefsManager.getInstance().putLong("prefLastTimeShowSevereAlert" + location.getName(), System.currentTimeMillis() + 86400000L);
        }
    }

    /**
     * Posts a "rain/snow possible at time" notification for the period's first entry. It returns
     * silently when the icon is neither rain nor snow, which is possible because the caller only
     * checks for precipitation in general.
     */
    public static void showRainNotification(Context context, ProviderType provider, Location2 location, ForecastEntry rainForecast) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        androidx.core.app.NotificationCompat.Builder builder =
                new androidx.core.app.NotificationCompat.Builder(context, "IdRainNotification");
        String title = "";
        String content = "";

        long rainTime = rainForecast.getTime();
        int chance = (int) Math.round(rainForecast.getPrecipProbability());
        builder.setSmallIcon(WeatherIcons.getIconResIdOrDefault(rainForecast.getIcon()));
        builder.setWhen(System.currentTimeMillis());
        // The time is formatted in the location's time zone with the app-wide locale, matching the
        // hour logic in scheduleRainAlert.
        String timeText = DateFormats.formatShortTime(rainTime, location.getTimeZone(), WeatherApplication.locale);
        String chanceText = chance + "%";

        if (WeatherFormatter.getInstance().isRainIcon(rainForecast.getIcon())) {
            title = context.getString(R.string.rain_alert_for, location.getName());
            content = context.getString(R.string.possible_at,
                    WeatherUnits.capitalizeFirstLetter(context.getString(R.string.rain)), timeText, chanceText);
        } else if (WeatherFormatter.getInstance().isSnowIcon(rainForecast.getIcon())) {
            title = context.getString(R.string.snow_alert_for, location.getName());
            content = context.getString(R.string.snow_possible_at,
                    WeatherUnits.capitalizeFirstLetter(context.getString(R.string.snow)), timeText, chanceText);
        } else {
            return;
        }

        // Drop the trailing chance part when no probability is known
        if (Double.isNaN(chance) || chance <= 0) {
            if (!TextUtils.isEmpty(content))
                content = content.substring(0, content.lastIndexOf(","));
        }

        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setDefaults(1);
        androidx.core.app.NotificationCompat.BigTextStyle style = new androidx.core.app.NotificationCompat.BigTextStyle().bigText(content);
        builder.setStyle(style);
        builder.setAutoCancel(true);
        Intent intent = new Intent(context, MainActivity.class);
        String placeId = location.getId();

        // The place id lets MainActivity open on this location. Note that this key differs from
        // the literal key used in showRainForecastNotification.
        intent.putExtra(TrackingStrings.placeIdExtraKey, placeId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(intent);
        int notificationId = nextNotificationId();
        PendingIntent pendingIntent =
                stackBuilder.getPendingIntent(notificationId, WeatherApplication.pendingIntentFlags);
        builder.setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Both rain builders share this low-importance channel id, so whichever creates it
            // first fixes its settings.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel =
                    new NotificationChannel("IdRainNotification", "NameRainNotification", importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Posts the evening notice for the next day. It has no time of day, and when the probability
     * is positive it is appended unrounded: a probability of 70.0 reads as "70.0%".
     */
    public static void showRainForecastNotification(Context context, Location2 location, ForecastEntry forecastEntry) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        androidx.core.app.NotificationCompat.Builder builder =
                new androidx.core.app.NotificationCompat.Builder(context, "IdRainNotification");
        String title = "";
        String content = "";

        builder.setSmallIcon(WeatherIcons.getIconResIdOrDefault(forecastEntry.getIcon()));
        builder.setWhen(System.currentTimeMillis());

        if (WeatherFormatter.getInstance().isRainIcon(forecastEntry.getIcon())) {
            title = context.getString(R.string.rain_alert_for, location.getName());
            content = context.getString(R.string.forecast_rain, WeatherUnits.capitalizeFirstLetter(context.getString(R.string.rain)));
        } else if (WeatherFormatter.getInstance().isSnowIcon(forecastEntry.getIcon())) {
            title = context.getString(R.string.snow_alert_for, location.getName());
            content = context.getString(R.string.forecast_rain, WeatherUnits.capitalizeFirstLetter(context.getString(R.string.snow)));
        } else {
            return;
        }

        if (forecastEntry.getPrecipProbability() > 0) {
            content = content + ". " + WeatherUnits.capitalize(context.getString(R.string.chance_of_precipitation)) + " " + forecastEntry.getPrecipProbability() + "%";
        }

        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setDefaults(1);
        androidx.core.app.NotificationCompat.BigTextStyle style = new androidx.core.app.NotificationCompat.BigTextStyle().bigText(content);
        builder.setStyle(style);
        builder.setAutoCancel(true);
        Intent intent = new Intent(context, MainActivity.class);

        intent.putExtra("extra_placeId", location.getId());
        // Unlike the other two builders, this one uses CLEAR_TOP instead of CLEAR_TASK. An
        // existing MainActivity in the task is brought forward, and the activities above it are
        // removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(intent);
        int notificationId = nextNotificationId();
        PendingIntent pendingIntent =
                stackBuilder.getPendingIntent(notificationId, WeatherApplication.pendingIntentFlags);
        builder.setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel =
                    new NotificationChannel("IdRainNotification", "NameRainNotification", importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(notificationId, builder.build());
    }
}
