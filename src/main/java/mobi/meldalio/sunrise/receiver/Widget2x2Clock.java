/*
 * Draws a 2x2 clock widget with two clock views set to the place's time zone, the date, a refresh
 * icon, and a line with the current summary and temperature. The base provider builds the views
 * with createRemoteViews and calls drawWidget with the pixel height, which sets every size.
 * Widget2x2ClockCenter extends this class and reuses its formatDate.
 */
package mobi.meldalio.sunrise.receiver;

import android.appwidget.AppWidgetManager;
import android.content.Context;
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

public class Widget2x2Clock extends BaseWidgetProvider {

    /**
     * Localizes "EEE, MMM d" when DateFormats allows it and falls back to the raw pattern if the
     * lookup throws. A null locale means the device default, and an empty time zone id means the
     * device's zone.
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
        return new RemoteViews(context.getPackageName(), R.layout.widget_layout_2x2_clock);
    }

    @Override
    public Class<?> getProviderClass() {
        return Widget2x2Clock.class;
    }

    @Override
    public void drawWidget(Context context, int widgetId, AppWidgetManager appWidgetManager, Location2 placeInfo, WeatherResult weatherInfo, RemoteViews views, AirQualityInfo aqiInfo, int width, int height) {
        ForecastEntry current = weatherInfo.getCurrent().getData();
        float clockSize = height / 3.2f;
        views.setTextViewTextSize(R.id.tvTextClock, TypedValue.COMPLEX_UNIT_PX, clockSize);
        views.setTextViewTextSize(R.id.tvTextClock2, TypedValue.COMPLEX_UNIT_PX, clockSize);
        // setString and setInt call the named setters on both clock views by method name, so both
        // show the place's local time in the widget's text color.
        views.setString(R.id.tvTextClock, "setTimeZone", placeInfo.getTimeZone());
        views.setString(R.id.tvTextClock2, "setTimeZone", placeInfo.getTimeZone());
        views.setInt(R.id.tvTextClock, "setTextColor", getTextColor(context));
        views.setInt(R.id.tvTextClock2, "setTextColor", getTextColor(context));

        // The two steps give height / 16.5. At 165 px the clock text is about 51.6 px and the date
        // 10 px, and after the 1.1 scale below, the icon and the info line are 11 px.
        float infoSize = height / 2.75f;
        infoSize /= 6.0f;
        String dt = formatDate(System.currentTimeMillis(), placeInfo.getTimeZone(), WeatherApplication.locale);
        views.setTextViewTextSize(R.id.tvDate, TypedValue.COMPLEX_UNIT_PX, infoSize);
        views.setTextColor(R.id.tvDate, getTextColor(context));
        views.setTextViewText(R.id.tvDate, dt);

        infoSize *= 1.1f;
        views.setImageViewBitmap(R.id.ivRefresh, getRefreshIcon(context, Math.round(infoSize)));

        views.setTextViewTextSize(R.id.tvInfo, TypedValue.COMPLEX_UNIT_PX, infoSize);
        views.setTextColor(R.id.tvInfo, getTextColor(context));
        // The info line joins the summary and the temperature text with a single space.
        views.setTextViewText(R.id.tvInfo, current.getSummary() + " " + WeatherFormatter.getInstance().getTemperatureText(current.getTemperature()));
        appWidgetManager.updateAppWidget(widgetId, views);
    }
}
