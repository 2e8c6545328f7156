/*
 * Draws a large clock widget with two clock views, the date, a refresh icon, the current weather
 * icon and temperature, the place name and a summary line. Every size comes from one value,
 * timeSize, derived from the widget height, so changing that formula rescales the whole layout.
 * Both clock views get the location's time zone and the shared text colour, and the widget is then
 * pushed to the manager.
 */
package mobi.meldalio.sunrise.receiver;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.widget.RemoteViews;

import app.broadcast.BaseWidgetProvider;
import app.format.DateFormats;
import app.manager.WeatherFormatter;
import app.weather.WeatherIcons;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;

import airquality.AirQualityInfo;

import model.ForecastEntry;
import model.Location2;
import model.WeatherResult;

/**
 * Widget 4x2 Clock - Displays clock with forecast data
 */
public class Widget4x2Clock extends BaseWidgetProvider {

    @Override
    public RemoteViews createRemoteViews(Context context) {
        return new RemoteViews(context.getPackageName(), R.layout.widget_layout_4x2_clock);
    }

    @Override
    public Class<?> getProviderClass() {
        return Widget4x2Clock.class;
    }

	@Override
	public void drawWidget(Context context, int item, AppWidgetManager manager, Location2 location, WeatherResult weatherResult, RemoteViews remoteViews, AirQualityInfo airQualityInfo, int width, int height) {

		ForecastEntry entry = weatherResult.getCurrent().getData();
		// height / 2 is integer division done before the float step. A 300 px height gives
		// round(150 / 1.4) = 107 px, and 301 px gives the same.
		float timeSize = Math.round((float) (height / 2) / 1.4f);

        remoteViews.setTextViewTextSize(R.id.tvTextClock, TypedValue.COMPLEX_UNIT_PX, timeSize);
        remoteViews.setTextViewTextSize(R.id.tvTextClock2, TypedValue.COMPLEX_UNIT_PX, timeSize);

        // Calls the view's own setTimeZone method by name, so both clocks show the location's time
        // rather than the default zone's.
        remoteViews.setString(R.id.tvTextClock, "setTimeZone", location.getTimeZone());
        remoteViews.setString(R.id.tvTextClock2, "setTimeZone", location.getTimeZone());

        remoteViews.setInt(R.id.tvTextClock, "setTextColor", getTextColor(context));
        remoteViews.setInt(R.id.tvTextClock2, "setTextColor", getTextColor(context));

        // With timeSize 107 the date text is 21.4 px and the refresh icon is requested at 21 px.
        // Place and summary use 1.1 times that, about 23.5 px.
        float infoSize = timeSize / 5;
        // Unlike the 4x1 widget, the date here is formatted in the location's time zone.
        String dateFormatted = DateFormats.formatLongDate(System.currentTimeMillis(), location.getTimeZone(), WeatherApplication.locale);
        remoteViews.setTextViewTextSize(R.id.tvDate, TypedValue.COMPLEX_UNIT_PX, infoSize);
        remoteViews.setTextColor(R.id.tvDate, getTextColor(context));
        remoteViews.setTextViewText(R.id.tvDate, dateFormatted);
        remoteViews.setImageViewBitmap(R.id.ivRefresh, getRefreshIcon(context, Math.round(infoSize)));


        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), WeatherIcons.getIconResIdOrDefault(entry.getIcon()));
        int iconSize = Math.round(timeSize);
        remoteViews.setImageViewBitmap(R.id.ivWeatherIcon, Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true));
        // The temperature text is 3 / 5.5 of timeSize, about 58 px for 107, while the icon is a
        // full timeSize square.
        remoteViews.setTextViewTextSize(R.id.tvTemp, TypedValue.COMPLEX_UNIT_PX, 3 * timeSize / 5.5f);
        remoteViews.setTextColor(R.id.tvTemp, getTextColor(context));
        remoteViews.setTextViewText(R.id.tvTemp, WeatherFormatter.getInstance().getTemperatureWithUnit(entry.getTemperature()));

        remoteViews.setTextViewTextSize(R.id.tvPlace, TypedValue.COMPLEX_UNIT_PX, 1.1f * infoSize);
        remoteViews.setTextColor(R.id.tvPlace, getTextColor(context));
        remoteViews.setTextViewText(R.id.tvPlace, location.getName());

		remoteViews.setTextViewTextSize(R.id.tvInfo, TypedValue.COMPLEX_UNIT_PX, 1.1f * infoSize);
		remoteViews.setTextColor(R.id.tvInfo, getTextColor(context));
		remoteViews.setTextViewText(R.id.tvInfo, entry.getSummary());

		// Update the widget
		manager.updateAppWidget(item, remoteViews);
	}
}
