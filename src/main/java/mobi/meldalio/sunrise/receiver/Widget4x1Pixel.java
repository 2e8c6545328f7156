/*
 * Fills a one-row widget layout with today's date, the current temperature and a weather icon, all
 * sized from the widget height. createRemoteViews supplies the layout and getProviderClass names
 * this provider to BaseWidgetProvider. drawWidget writes texts, sizes, colours and a scaled bitmap
 * into the given RemoteViews and then pushes them to the AppWidgetManager. The static formatDate
 * helper builds the date line.
 */
package mobi.meldalio.sunrise.receiver;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RemoteViews;

import app.broadcast.BaseWidgetProvider;
import app.format.DateFormats;
import app.manager.WeatherFormatter;
import app.weather.WeatherIcons;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;

import airquality.AirQualityInfo;

import model.ForecastEntry;
import model.Location2;
import model.WeatherResult;

/**
 * Widget 4x1 Pixel - Displays the date, the current temperature and the weather icon
 */
public class Widget4x1Pixel extends BaseWidgetProvider {

    /**
     * Formats weekday, month and day. A null locale becomes the default locale, and a null or
     * empty time zone leaves the formatter on the default zone.
     */
    public static String formatDate(long time, String timeZone, Locale locale) {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        String pattern = "EEEE, MMM d";
        if (DateFormats.supportsBestPattern()) {
            // Where supported, the skeleton is reordered for the locale. Any failure keeps the
            // skeleton itself, which is also a valid SimpleDateFormat pattern.
            try {
                pattern = android.text.format.DateFormat.getBestDateTimePattern(locale, pattern);
            } catch (Exception e) {
                // Fallback to default pattern
            }
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, locale);
        if (!TextUtils.isEmpty(timeZone)) {
            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        return dateFormat.format(time);
    }

    @Override
    public RemoteViews createRemoteViews(Context context) {
        return new RemoteViews(context.getPackageName(), R.layout.widget_layout_4x1_pixel);
    }

    @Override
    public Class<?> getProviderClass() {
        return Widget4x1Pixel.class;
    }

	@Override
	public void drawWidget(Context context, int item, AppWidgetManager manager, Location2 location, WeatherResult weatherResult, RemoteViews remoteViews, AirQualityInfo airQualityInfo, int width, int height) {

		// One size unit is height / 3.1. A 155 px high widget gives 50 px text and an icon of
		// round(50 * 1.6) = 80 px square.
		float du = height / 3.1f;
		int iconSize = Math.round(du * 1.6f);

		// The time zone passed is null, so the date follows the default zone rather than the
		// location's.
		remoteViews.setTextViewText(R.id.tvDate, "" + formatDate(System.currentTimeMillis(), null, WeatherApplication.locale));
		remoteViews.setTextViewTextSize(R.id.tvDate, TypedValue.COMPLEX_UNIT_PX, du);
		remoteViews.setTextColor(R.id.tvDate, getTextColor(context));

		ForecastEntry entry = weatherResult.getCurrent().getData();
		remoteViews.setTextViewText(R.id.tvTemp, WeatherFormatter.getInstance().getTemperatureText(entry.getTemperature()));
		remoteViews.setTextViewTextSize(R.id.tvTemp, TypedValue.COMPLEX_UNIT_PX, du);
		remoteViews.setTextColor(R.id.tvTemp, getTextColor(context));

		Bitmap bitmapIcon = BitmapFactory.decodeResource(context.getResources(), WeatherIcons.getIconResIdOrDefault(entry.getIcon()));
		remoteViews.setImageViewBitmap(R.id.ivWeatherIcon, Bitmap.createScaledBitmap(bitmapIcon, iconSize, iconSize, true));

		// The setter calls above only record actions on the RemoteViews, and the widget changes on
		// screen only with this call.
		manager.updateAppWidget(item, remoteViews);
	}
}
