/*
 * Builds and posts an ongoing weather notification from weather data carried in a broadcast. On
 * refresh or widget-update broadcasts it queues background work to fetch that data. onReceive
 * splits on whether the intent carries the "extra_weather_info" extra. If it does,
 * showWeatherNotification checks the daily list and hands off to postNotification, which builds
 * collapsed and expanded RemoteViews through createOngoingView and its hourly or daily column
 * builders. If not, a matching action leads through refreshCurrentPlace to enqueueUpdateWork.
 * Posting and cancelling both use notification id 901, so each new post replaces the one before
 * it.
 */
package mobi.meldalio.sunrise.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.WorkManager;

import com.applovin.mediation.rtb.ZN.KLlbJdvqkczvEl;

import app.format.DateFormats;
import app.manager.AppSettings;
import app.manager.ContextHelper;
import app.manager.FontManager;
import app.manager.PlaceManager;
import app.manager.WeatherFormatter;
import app.util.PrefsManager;
import app.util.TextBitmapFactory;
import app.util.WeatherUtils;
import app.weather.WeatherIcons;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;
import mobi.meldalio.sunrise.activity.MainActivity;
import mobi.meldalio.sunrise.worker.WorkerManager;

import airquality.AirQualityInfo;

import model.ForecastEntry;
import model.Location2;
import model.WeatherResult;

import androidx.work.OneTimeWorkRequest;
import androidx.work.Constraints;

public class WidgetNotificationReceiver extends BroadcastReceiver {

    /**
     * Uses the first place in PlaceManager's list that is flagged as the notification place; with
     * no such place nothing is queued. Queuing goes through enqueueUpdateWork, which waits for a
     * network connection before the work runs.
     */
    private void refreshCurrentPlace(Context context) {
        Location2 currentPlace = null;

        for (Location2 place : PlaceManager.getInstance().getPlaces()) {
            if (place.isNotificationPlace()) {
                currentPlace = place;
                break;
            }
        }
        if (currentPlace == null) {
            return;
        }

        if (currentPlace.isNotificationPlace()) {
            enqueueUpdateWork(context, currentPlace.getId());
        }
    }

    /**
     * Returns the abbreviated weekday of the epoch-millisecond time dt in the given zone,
     * upper-cased, for example "MON" for a Monday in an English locale. A null locale falls back
     * to the device default. A new SimpleDateFormat is built on each call, so calls share no
     * formatter state. TimeZone.getTimeZone maps an unrecognised id to GMT.
     */
    public static String formatDayName(long dt, String timeZone, Locale locale) {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("EEE", locale);
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        return sdf.format(dt).toUpperCase();
    }

    /**
     * Builds one column of the expanded notification's daily strip: weekday on top, then the icon,
     * then "max/min" below. The Android 12 item layout is chosen under the same WeatherUtils check
     * that createOngoingView uses for the parent layout.
     */
    private RemoteViews createDailyForecastView(Context context, Location2 currentPlace, ForecastEntry entry) {
        RemoteViews view = null;
        if (WeatherUtils.isAndroid12OrLater()) {
            view = new RemoteViews(context.getPackageName(), R.layout.widget_item_forecast_12);
        } else {
            view = new RemoteViews(context.getPackageName(), R.layout.widget_item_forecast);
        }
        String title = formatDayName(entry.getTime(), currentPlace.getTimeZone(), WeatherApplication.locale);
        String subTitle = WeatherFormatter.getInstance().getTemperatureText(entry.getTemperatureMax()) + "/" + WeatherFormatter.getInstance().getTemperatureText(entry.getTemperatureMin());
        view.setTextViewText(R.id.tvTop, title);
        view.setImageViewResource(R.id.ivIcon, WeatherIcons.getIconResIdOrDefault(entry.getIcon()));
        view.setTextViewText(R.id.tvBottom, subTitle);
        if (WeatherFormatter.getInstance().isPrecipitationLikely(entry.getPrecipProbability())) {
            view.setTextViewText(R.id.tvPop, WeatherFormatter.getInstance().getPrecipitationChanceText(entry.getPrecipProbability()));
            view.setViewVisibility(R.id.tvPop, View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the precipitation line's space, so columns with and
            // without a chance line stay the same height.
            view.setViewVisibility(R.id.tvPop, View.INVISIBLE);
        }
        return view;
    }

    /**
     * Removes the ongoing notification by the same id 901 that postNotification posts under.
     */
    private void cancelNotification(Context context, boolean destroyPinnedWeather) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(901);
    }

    /**
     * Posts only when the daily list has at least one entry, and its first entry becomes
     * nextEntry. Any exception, such as a missing current block, is logged here and handled like an
     * empty daily list.
     */
    private void showWeatherNotification(Context context, Location2 currentPlace, WeatherResult weatherResult, AirQualityInfo airQualityInfo) {
        try {
            ForecastEntry currentEntry = weatherResult.getCurrent().getData();
            if (weatherResult.getDaily() != null && weatherResult.getDaily().getData().size() != 0) {
                ForecastEntry nextEntry = weatherResult.getDaily().getData().get(0);
                postNotification(context, currentPlace, weatherResult, currentEntry, nextEntry, airQualityInfo);
            } else {
                cancelNotification(context, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            cancelNotification(context, false);
        }
    }

    /**
     * Every exception is caught and only printed, so a failure anywhere while building leaves any
     * earlier notification in place rather than cancelling it.
     */
    private void postNotification(Context context, Location2 currentPlace, WeatherResult weatherResult, ForecastEntry currentEntry, ForecastEntry nextEntry, AirQualityInfo airQualityInfo) {
        try {
            int iconRes = 0;
            // Info type 0 shows the current temperature as the status-bar icon by looking up a
            // drawable named after it: 23 becomes "ic_stat_temp_23" and -5 becomes
            // "ic_stat_temp_n5". getIdentifier returns 0 when no such drawable exists, and then
            // the weather condition icon is used instead, as it is for every other info type.
            if (AppSettings.getInstance().getBarNotificationInfoType() == 0) {
                int currentTemp = WeatherFormatter.getInstance().getTemperatureValue(currentEntry.getTemperature());
                String iconName = currentTemp >= 0 ? "ic_stat_temp_" + currentTemp : "ic_stat_temp_n" + Math.abs(currentTemp);
                iconRes = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
                if (iconRes == 0) {
                    iconRes = WeatherIcons.getIconResIdOrDefault(currentEntry.getIcon());
                }
            } else {
                iconRes = WeatherIcons.getIconResIdOrDefault(currentEntry.getIcon());
            }

            // Both views are built from the same data; only the expanded one gets the forecast
            // strip.
            RemoteViews remoteViewsSmall = createOngoingView(context, currentPlace, weatherResult, currentEntry, nextEntry, airQualityInfo, false);
            RemoteViews remoteViewsLarge = createOngoingView(context, currentPlace, weatherResult, currentEntry, nextEntry, airQualityInfo, true);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "barNotificationID");

            builder.setSmallIcon(iconRes);


            Intent mainActivity = new Intent(context, MainActivity.class);
            // NEW_TASK with CLEAR_TASK makes a tap start MainActivity in a fresh task, and
            // TaskStackBuilder adds any declared parent activities beneath it. Request code 123456
            // identifies this PendingIntent.
            mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntentWithParentStack(mainActivity);
            builder.setContentIntent(stackBuilder.getPendingIntent(123456, WeatherApplication.pendingIntentFlags));

            builder.setCustomContentView(remoteViewsSmall);
            builder.setCustomBigContentView(remoteViewsLarge);

            builder.setWhen(System.currentTimeMillis());
            // Ongoing with auto-cancel off keeps the notification in the shade after a tap;
            // cancelNotification is what removes it.
            builder.setOngoing(true);
            builder.setAutoCancel(false);
            builder.setContentTitle(currentPlace.getName());

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // On Android 8.0 and later a notification must belong to a channel, so the
            // "barNotificationID" channel named in the builder is created before notify.
            // Re-creating an existing channel leaves its importance as already set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_LOW;

                NotificationChannel notificationChannel = new NotificationChannel("barNotificationID", context.getString(R.string.bar_notification), importance);
                notificationChannel.setShowBadge(false);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationManager.notify(901, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends an explicit broadcast to this receiver with "action.start.widget", which onReceive
     * treats the same as a refresh.
     */
    public static void sendStartWidgetBroadcast(Context context) {
        Intent intent = new Intent(context, WidgetNotificationReceiver.class);
        intent.setAction("action.start.widget");
        context.sendBroadcast(intent);
    }


    /**
     * Queues one run of WorkerManager for placeId once the device is connected. The unique name is
     * this class name plus "_" plus placeId. KEEP means that while a request for the same place is
     * pending or running, a new one is dropped rather than queued. Failed runs retry with
     * exponential backoff starting at 20 seconds.
     */
    private void enqueueUpdateWork(Context context, String placeId) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        Data.Builder dataBuilder = new Data.Builder();
        // Passed to WorkerManager as its input data: widget id 0, type 15, this receiver's class
        // name under the key held in KLlbJdvqkczvEl.wNpzjBmnHRj, and data_is_aqi set to true.
        dataBuilder.putInt("data_widget_id", 0);
        dataBuilder.putString("data_place_id", placeId);
        dataBuilder.putInt("data_widget_type", 15);
        dataBuilder.putString(KLlbJdvqkczvEl.wNpzjBmnHRj, this.getClass().getName());
        dataBuilder.putBoolean("data_is_aqi", true);

        OneTimeWorkRequest periodicWork =
                new OneTimeWorkRequest.Builder(WorkerManager.class)
                        .setConstraints(constraints)
                        .setInputData(dataBuilder.build())
                        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 20, TimeUnit.SECONDS)
                        .build();

        WorkManager.getInstance(context).enqueueUniqueWork(this.getClass().getName() + "_" + placeId,
                ExistingWorkPolicy.KEEP, periodicWork);
    }

    /**
     * Sends an explicit broadcast with any action string; onReceive acts only on the refresh,
     * widget-update and start actions and ignores every other action.
     */
    public static void sendWidgetAction(Context context, String action) {
        Intent intent = new Intent(context, WidgetNotificationReceiver.class);
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    /**
     * Builds one column of the hourly strip: the entry's short time in the place's zone, its icon
     * and a single temperature. It uses the same layout choice and precipitation-line rule as the
     * daily builder.
     */
    public RemoteViews createHourlyForecastView(Context context, Location2 currentPlace, ForecastEntry entry) {
        RemoteViews view = null;
        if (WeatherUtils.isAndroid12OrLater()) {
            view = new RemoteViews(context.getPackageName(), R.layout.widget_item_forecast_12);
        } else {
            view = new RemoteViews(context.getPackageName(), R.layout.widget_item_forecast);
        }
        String title = DateFormats.formatShortTime(entry.getTime(), currentPlace.getTimeZone(), WeatherApplication.locale);
        String subTitle = WeatherFormatter.getInstance().getTemperatureText(entry.getTemperature());
        view.setTextViewText(R.id.tvTop, title);
        view.setImageViewResource(R.id.ivIcon, WeatherIcons.getIconResIdOrDefault(entry.getIcon()));
        view.setTextViewText(R.id.tvBottom, subTitle);
        if (WeatherFormatter.getInstance().isPrecipitationLikely(entry.getPrecipProbability())) {
            view.setTextViewText(R.id.tvPop, WeatherFormatter.getInstance().getPrecipitationChanceText(entry.getPrecipProbability()));
            view.setViewVisibility(R.id.tvPop, View.VISIBLE);
        } else {
            view.setViewVisibility(R.id.tvPop, View.INVISIBLE);
        }
        return view;
    }

    /**
     * Fills the ongoing layout in its collapsed form (expanded false) or its expanded form,
     * choosing the Android 12 variant of each. Header, icon, summary, temperature and feels-like
     * text are set in both forms; only the expanded form adds the forecast strip.
     */
    public RemoteViews createOngoingView(
            Context context, Location2 currentPlace, WeatherResult weatherResult, ForecastEntry currentEntry,
            ForecastEntry nextEntry, AirQualityInfo airQualityInfo, boolean expanded) {
        RemoteViews remoteViews = null;
        if (WeatherUtils.isAndroid12OrLater()) {
            if (expanded) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_on_going_expand_12);
            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_on_going_12);
            }
        } else {
            if (expanded) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_on_going_expand);
            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_on_going);
            }
        }
        // The sky background is picked from the current condition icon.
        remoteViews.setImageViewResource(R.id.viewWeather, WeatherUtils.getSkyBackgroundRes(WeatherIcons.passThrough(currentEntry.getIcon())));
        remoteViews.setTextViewText(R.id.tvPlace, currentPlace.getName());
        remoteViews.setViewVisibility(R.id.ivNearMe, currentPlace.isCurrentLocation() ? View.VISIBLE : View.GONE);
        remoteViews.setTextViewText(R.id.tvSummary, currentEntry.getSummary());
        remoteViews.setImageViewResource(R.id.ivIcon, WeatherIcons.getIconResIdOrDefault(currentEntry.getIcon()));
        // The temperature is drawn into a bitmap in the "digitmedium" typeface. Sizes are in dp
        // scaled by density: at density 3.0, 26 dp gives 78 px on Android 12, and 35 dp gives 105
        // px otherwise.
        float density = context.getResources().getDisplayMetrics().density;
        if (WeatherUtils.isAndroid12OrLater()) {
            remoteViews.setImageViewBitmap(R.id.ivTemp,
                    TextBitmapFactory.renderText(context, WeatherFormatter.getInstance().getTemperatureText(currentEntry.getTemperature()),
                            FontManager.getInstance().getTypeface("digitmedium"), 26 * density, ContextCompat.getColor(context, R.color.colorPrimaryAuto)));
        } else {
            remoteViews.setImageViewBitmap(R.id.ivTemp,
                    TextBitmapFactory.renderText(context, WeatherFormatter.getInstance().getTemperatureText(currentEntry.getTemperature()),
                            FontManager.getInstance().getTypeface("digitmedium"), 35 * density, ContextCompat.getColor(context, R.color.colorWhite)));
        }
        remoteViews.setTextViewText(R.id.tvFeelsLike, context.getString(R.string.feelslike) + " " + WeatherFormatter.getInstance().getTemperatureText(currentEntry.getApparentTemperature()));
        if (expanded) {
            // The preference is stored as a string. "1", the default, shows up to six hourly
            // columns, "2" shows up to five daily ones, and any other number shows no strip. A
            // non-numeric value throws NumberFormatException, which reaches postNotification's
            // catch, so nothing is posted.
            int type = Integer.parseInt(PrefsManager.getInstance().getString("prefBarNotificationForecastType", "1"));
            if (type == 1) {
                ArrayList<ForecastEntry> entries = null;
                if (weatherResult.getHourly() != null && weatherResult.getHourly().getData() != null) {
                    entries = weatherResult.getHourly().getData();
                    // Math.min caps the count, so a list shorter than six, even an empty one, just
                    // yields fewer columns.
                    int size = Math.min(6, entries.size());
                    remoteViews.setViewVisibility(R.id.viewForecast, View.VISIBLE);
                    // Clearing the container first ensures that only this call's columns appear in
                    // it.
                    remoteViews.removeAllViews(R.id.viewForecast);
                    for (int i = 0; i < size; i++) {
                        remoteViews.addView(R.id.viewForecast, createHourlyForecastView(context, currentPlace, entries.get(i)));
                    }
                }
            }
            if (type == 2) {
                ArrayList<ForecastEntry> entries = null;
                if (weatherResult.getDaily() != null && weatherResult.getDaily().getData() != null) {
                    entries = weatherResult.getDaily().getData();
                    int size = Math.min(5, entries.size());
                    remoteViews.setViewVisibility(R.id.viewForecast, View.VISIBLE);
                    remoteViews.removeAllViews(R.id.viewForecast);
                    for (int i = 0; i < size; i++) {
                        remoteViews.addView(R.id.viewForecast, createDailyForecastView(context, currentPlace, entries.get(i)));
                    }
                }
            }
        }
        return remoteViews;
    }

    /**
     * Prefers the application context when ContextHelper returns one. An intent carrying
     * "extra_weather_info" is a finished result: it is shown only if the bar notification is
     * enabled, and the method then returns without reading the action. Any other intent needs some
     * notification enabled and a non-empty action. All exceptions here are swallowed silently.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Context ctx = ContextHelper.getAppContext(context);
            if (ctx != null) {
                context = ctx;
            }
            if (intent.hasExtra("extra_weather_info")) {
                WeatherResult weatherResult = intent.getParcelableExtra("extra_weather_info");
                AirQualityInfo airQualityInfo = intent.getParcelableExtra("extra_aqi");
                Location2 currentPlace = intent.getParcelableExtra("extra_place_info");
                if (AppSettings.getInstance().isBarNotificationEnabled()) {
                    showWeatherNotification(context, currentPlace, weatherResult, airQualityInfo);
                }
                return;
            }
            if (!AppSettings.getInstance().hasAnyNotification()) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                // All three actions lead to the same refresh, and only when the bar notification
                // itself is enabled.
                case "action.refresh.widget":
                case AppWidgetManager.ACTION_APPWIDGET_UPDATE:
                case "action.start.widget":
                    if (AppSettings.getInstance().isBarNotificationEnabled()) {
                        refreshCurrentPlace(context);
                    }
                    break;
            }
        } catch (Exception e) {}
    }
}
