/*
 * Draws a centered variant of the 2x2 clock widget from its own layout, and also shows an air
 * quality index when one is supplied. drawWidget repeats the parent's steps with different ratios
 * and adds the AQI view. It reuses Widget2x2Clock.formatDate for the date.
 */
package mobi.meldalio.sunrise.receiver;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import airquality.AirQualityInfo;

import app.manager.WeatherFormatter;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;

import model.ForecastEntry;
import model.Location2;
import model.WeatherResult;

public class Widget2x2ClockCenter extends Widget2x2Clock {

    @Override
    public RemoteViews createRemoteViews(Context context) {
        return new RemoteViews(context.getPackageName(), R.layout.widget_layout_2x2_clock_center);
    }

    @Override
    public Class<?> getProviderClass() {
        return Widget2x2ClockCenter.class;
    }

    @Override
    public void drawWidget(Context context, int widgetId, AppWidgetManager appWidgetManager, Location2 placeInfo, WeatherResult weatherInfo, RemoteViews views, AirQualityInfo aqiInfo, int width, int height) {

        ForecastEntry current = weatherInfo.getCurrent().getData();
        // Clock text is height / 3.5 and the small text is height / 16. At 160 px that is about
        // 45.7 px for the clocks and 10 px for the date, then 11 px after the 1.1 scale for the
        // icon, the info line and the AQI.
        float clockSize = height / 3.5f;
        views.setTextViewTextSize(R.id.tvTextClock, TypedValue.COMPLEX_UNIT_PX, clockSize);
        views.setTextViewTextSize(R.id.tvTextClock2, TypedValue.COMPLEX_UNIT_PX, clockSize);
        views.setString(R.id.tvTextClock, "setTimeZone", placeInfo.getTimeZone());
        views.setString(R.id.tvTextClock2, "setTimeZone", placeInfo.getTimeZone());
        views.setInt(R.id.tvTextClock, "setTextColor", getTextColor(context));
        views.setInt(R.id.tvTextClock2, "setTextColor", getTextColor(context));

        float smallTextSize = height / 16f;
        String dt = Widget2x2Clock.formatDate(System.currentTimeMillis(), placeInfo.getTimeZone(), WeatherApplication.locale);
        views.setTextViewTextSize(R.id.tvDate, TypedValue.COMPLEX_UNIT_PX, smallTextSize);
        views.setTextColor(R.id.tvDate, getTextColor(context));
        views.setTextViewText(R.id.tvDate, dt);

        smallTextSize *= 1.1f;
        views.setImageViewBitmap(R.id.ivRefresh, getRefreshIcon(context, Math.round(smallTextSize)));

        views.setTextViewTextSize(R.id.tvInfo, TypedValue.COMPLEX_UNIT_PX, smallTextSize);
        views.setTextColor(R.id.tvInfo, getTextColor(context));
        views.setTextViewText(R.id.tvInfo, current.getSummary() + " " + WeatherFormatter.getInstance().getTemperatureText(current.getTemperature()));

        // With no AQI data the view is set to INVISIBLE, which hides it but keeps its space in the
        // layout. Otherwise the index is rounded to a whole number and shown.
        if (aqiInfo != null) {
            views.setTextViewTextSize(R.id.tvAQI, TypedValue.COMPLEX_UNIT_PX, smallTextSize);
            views.setTextColor(R.id.tvAQI, getTextColor(context));
            views.setTextViewText(R.id.tvAQI, Math.round(aqiInfo.getAqi()) + "");
            views.setViewVisibility(R.id.tvAQI, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.tvAQI, View.INVISIBLE);
        }

        appWidgetManager.updateAppWidget(widgetId, views);
    }

    /**
     * Always reports AQI as enabled. This is the only class here that overrides isAqiEnabled, and
     * drawWidget still handles aqiInfo being null.
     */
    @Override
    public boolean isAqiEnabled() {
        return true;
    }
}
