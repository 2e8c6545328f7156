/*
 * Draws a 2x1 home-screen widget showing the date, a refresh icon, the current weather summary and
 * the current temperature for a place. The base provider creates the views through
 * createRemoteViews and then calls drawWidget with the measured widget size, and every size here
 * scales with the height. formatDate renders the date in the place's time zone and the app locale.
 */
package mobi.meldalio.sunrise.receiver;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RemoteViews;

import airquality.AirQualityInfo;

import app.broadcast.BaseWidgetProvider;

import app.format.DateFormats;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import app.manager.FontManager;
import app.manager.WeatherFormatter;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;

import model.ForecastEntry;
import model.Location2;
import model.WeatherResult;

import app.util.TextBitmapFactory;

public class Widget2x1 extends BaseWidgetProvider {

    /**
     * Localizes the skeleton "EEE, MMM d" with getBestDateTimePattern when DateFormats allows it,
     * and uses the skeleton unchanged if that lookup throws. A null locale falls back to the
     * device default, and a null or empty time zone id leaves the formatter on the device's zone.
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
        return new RemoteViews(context.getPackageName(), R.layout.widget_layout_2x1);
    }

    @Override
    public Class<?> getProviderClass() {
        return Widget2x1.class;
    }

    @Override
    public void drawWidget(Context context, int widgetId, AppWidgetManager appWidgetManager, Location2 placeInfo, WeatherResult weatherInfo, RemoteViews views, AirQualityInfo aqiInfo, int width, int height) {
        ForecastEntry current = weatherInfo.getCurrent().getData();
        // Text sizes derive from the height. At 110 px the date text and refresh icon are 20 px,
        // the summary is 17 px, and the temperature bitmap is 110 / 1.85, about 59.5 px.
        float infoSize = height / 5.5f;

        String dt = formatDate(System.currentTimeMillis(), placeInfo.getTimeZone(), WeatherApplication.locale);
        views.setTextViewTextSize(R.id.tvDate, TypedValue.COMPLEX_UNIT_PX, infoSize);
        views.setTextColor(R.id.tvDate, getTextColor(context));
        views.setTextViewText(R.id.tvDate, dt);
        views.setImageViewBitmap(R.id.ivRefresh, getRefreshIcon(context, Math.round(infoSize)));

        float unitSize = infoSize * 0.85f;
        views.setTextViewTextSize(R.id.tvInfo, TypedValue.COMPLEX_UNIT_PX, unitSize);
        views.setTextColor(R.id.tvInfo, getTextColor(context));
        views.setTextViewText(R.id.tvInfo, current.getSummary());

        String temp = WeatherFormatter.getInstance().getTemperatureText(current.getTemperature());
        // The temperature is rendered to a bitmap in the "digitmedium" typeface from FontManager
        // and set on an image view rather than a text view.
        Bitmap tempBitmap = TextBitmapFactory.renderText(context, temp, FontManager.getInstance().getTypeface("digitmedium"), height / 1.85f, getTextColor(context));
        views.setImageViewBitmap(R.id.ivTemp, tempBitmap);

        // Pushes all of the changes above for this one widget id in a single update.
        appWidgetManager.updateAppWidget(widgetId, views);
    }

}
