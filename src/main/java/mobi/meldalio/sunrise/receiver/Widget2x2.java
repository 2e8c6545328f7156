/*
 * Draws a 2x2 widget showing the weekday name, the temperature with its unit, the date, a refresh
 * icon and the current summary for a place. The base provider calls drawWidget with the widget's
 * pixel height, and every size is scaled from it. The day name and the temperature are drawn as
 * bitmaps, while the date and summary stay in text views. The two format helpers localize their
 * patterns and apply the place's time zone.
 */
package mobi.meldalio.sunrise.receiver;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RemoteViews;

import airquality.AirQualityInfo;

import app.broadcast.BaseWidgetProvider;

import app.format.DateFormats;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import app.manager.WeatherFormatter;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;

import model.ForecastEntry;
import model.Location2;
import model.WeatherResult;

import app.util.TextBitmapFactory;

public class Widget2x2 extends BaseWidgetProvider {

    /**
     * Formats the full weekday name. A null locale means the device default, and an empty time
     * zone id leaves the device's zone in place.
     */
    public static String formatDayName(long value, String timezoneId, Locale locale) {
        if (locale == null) locale = Locale.getDefault();

        String pattern = "EEEE";
        if (DateFormats.supportsBestPattern()) {
            try {
                // Keeps the raw pattern if the locale lookup fails or its pattern cannot be used.
                pattern = new SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(locale, pattern), locale).toPattern();
            } catch (Exception e) {
            }
        }
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, locale);
        if (!TextUtils.isEmpty(timezoneId)) {
            formatter.setTimeZone(TimeZone.getTimeZone(timezoneId));
        }
        return formatter.format(value);
    }

    /**
     * Formats the date from the localized "EEE, MMM d" skeleton, keeping the raw skeleton if the
     * lookup throws, with the same locale and time zone fallbacks as formatDayName.
     */
    public static String formatDate(long value, String timezoneId, Locale locale) {

        if (locale == null) locale = Locale.getDefault();
        String pattern = "EEE, MMM d";
        if (DateFormats.supportsBestPattern()) {
            try {
                pattern = android.text.format.DateFormat.getBestDateTimePattern(locale, pattern);
            } catch (Exception e) {
            }
        }
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, locale);
        if (!TextUtils.isEmpty(timezoneId)) {
            formatter.setTimeZone(TimeZone.getTimeZone(timezoneId));
        }
        return formatter.format(value);
    }

    @Override
    public RemoteViews createRemoteViews(Context context) {
        return new RemoteViews(context.getPackageName(), R.layout.widget_layout_2x2);
    }

    @Override
    public Class<?> getProviderClass() {
        return Widget2x2.class;
    }

    @Override
    public void drawWidget(Context context, int widgetId, AppWidgetManager appWidgetManager, Location2 placeInfo, WeatherResult weatherInfo, RemoteViews views, AirQualityInfo aqiInfo, int width, int height) {
        ForecastEntry current = weatherInfo.getCurrent().getData();
        String dayName = formatDayName(System.currentTimeMillis(), placeInfo.getTimeZone(), WeatherApplication.locale);
        // The day name is upper-cased and drawn in the default typeface at height / 5.5.
        Bitmap dayNameBitmap = TextBitmapFactory.renderText(context, dayName.toUpperCase(), Typeface.DEFAULT, height / 5.5f, getTextColor(context));
        views.setImageViewBitmap(R.id.ivDay, dayNameBitmap);

        String temp = WeatherFormatter.getInstance().getTemperatureWithUnit(current.getTemperature());
        // The temperature, including its unit, is drawn in sans-serif-thin at height / 3.3.
        Bitmap tempBitmap = TextBitmapFactory.renderText(context, temp, Typeface.create("sans-serif-thin", Typeface.NORMAL), height / 3.3f, getTextColor(context));
        views.setImageViewBitmap(R.id.ivTemp, tempBitmap);

        // The two steps give height / 14. At 140 px the date, summary and refresh icon are 10 px,
        // the day name is about 25.5 px and the temperature about 42.4 px.
        float infoSize = height / 4f;
        infoSize /= 3.5f;
        String dt = formatDate(System.currentTimeMillis(), placeInfo.getTimeZone(), WeatherApplication.locale);
        views.setTextViewTextSize(R.id.tvDate, TypedValue.COMPLEX_UNIT_PX, infoSize);
        views.setTextColor(R.id.tvDate, getTextColor(context));
        views.setTextViewText(R.id.tvDate, dt);
        views.setImageViewBitmap(R.id.ivRefresh, getRefreshIcon(context, Math.round(infoSize)));

        views.setTextViewTextSize(R.id.tvInfo, TypedValue.COMPLEX_UNIT_PX, infoSize);
        views.setTextColor(R.id.tvInfo, getTextColor(context));
        views.setTextViewText(R.id.tvInfo, current.getSummary());
        appWidgetManager.updateAppWidget(widgetId, views);
    }

}
