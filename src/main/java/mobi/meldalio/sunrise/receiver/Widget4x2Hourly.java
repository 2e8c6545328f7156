/*
 * Draws a widget with a sky background, the current conditions and a row of up to six hourly
 * forecasts for one location. The header and current block are laid out as in the daily widget: a
 * background from the current icon, header text from a quarter of the height, and the current
 * temperature rendered as a bitmap in a custom font. The hourly list then fills numbered slots 1
 * to 6 in list order, each with a temperature, precipitation chance, icon and short time in the
 * location's zone. One updateAppWidget call at the end publishes everything.
 */
package mobi.meldalio.sunrise.receiver;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import app.broadcast.BaseWidgetProvider;
import app.format.DateFormats;
import app.manager.FontManager;
import app.manager.WeatherFormatter;
import app.util.TextBitmapFactory;
import app.util.WeatherUtils;
import app.weather.WeatherIcons;

import java.util.ArrayList;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;

import airquality.AirQualityInfo;

import model.ForecastEntry;
import model.HourlyForecast;
import model.Location2;
import model.WeatherResult;

public class Widget4x2Hourly extends BaseWidgetProvider {

    @Override
    public RemoteViews createRemoteViews(Context context) {
        return new RemoteViews(context.getPackageName(), R.layout.widget_layout_4x2_hourly);
    }

    @Override
    public Class<?> getProviderClass() {
        return Widget4x2Hourly.class;
    }

	@Override
	public void drawWidget(Context context, int item, AppWidgetManager manager, Location2 location, WeatherResult weatherResult, RemoteViews remoteViews, AirQualityInfo airQualityInfo, int width, int height) {

		ForecastEntry currentEntry = weatherResult.getCurrent().getData();

        // The background follows the current entry's icon, not any hourly entry.
        int bgRes = WeatherUtils.getSkyBackgroundRes(WeatherIcons.passThrough(currentEntry.getIcon()));
		remoteViews.setImageViewResource(R.id.ivBackground, bgRes);

        // height / 4 is integer division before dividing by 2.8. A 200 px height gives 50 / 2.8 ≈
        // 17.86 px for the header text, so the near-me marker is 14 px and the refresh icon is
        // requested at 18 px.
        float du = height / 4 * 1 / 2.8f;
		final float textSize = du;

        remoteViews.setTextViewText(R.id.tvPlace, location.getName());
        remoteViews.setTextViewTextSize(R.id.tvPlace, TypedValue.COMPLEX_UNIT_PX, textSize);

        // Only a location flagged as current gets the near-me marker, and otherwise this view is
        // not touched here.
        if (location.isCurrentLocation()) {
            int currIconSize = Math.round(4 * textSize / 5);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_near_me);
            remoteViews.setImageViewBitmap(R.id.ivNearMe, Bitmap.createScaledBitmap(bitmap, currIconSize, currIconSize, true));
        }
        remoteViews.setImageViewBitmap(R.id.ivRefresh, getRefreshIcon(context, Math.round(textSize)));

        // du now means a quarter of the height as a float, 50 px for a 200 px widget. It sizes the
        // rendered temperature and the current icon.
        du = height / 4f;

        // Rendered as a bitmap with the typeface FontManager returns for this name and a fixed
        // white colour, not the shared text colour.
        Bitmap tempBitmap = TextBitmapFactory.renderText(context,
				WeatherFormatter.getInstance().getTemperatureText(currentEntry.getTemperature()),
				FontManager.getInstance().getTypeface("digitmedium"), du, ContextCompat.getColor(context, R.color.colorWhite));
        remoteViews.setImageViewBitmap(R.id.ivTemp, tempBitmap);

        // Secondary text is three quarters of the header size, about 13.4 px when the header is
        // 17.86 px.
        float infoSize = 3 * textSize / 4;
        remoteViews.setTextViewText(R.id.tvFeelsLike, WeatherFormatter.getInstance().getFeelsLikeText(context, currentEntry));
        remoteViews.setTextViewTextSize(R.id.tvFeelsLike, TypedValue.COMPLEX_UNIT_PX, infoSize);

        remoteViews.setTextViewText(R.id.tvInfo, currentEntry.getSummary());
		remoteViews.setTextViewTextSize(R.id.tvInfo, TypedValue.COMPLEX_UNIT_PX, infoSize);

        Bitmap currentIcon = BitmapFactory.decodeResource(context.getResources(), WeatherIcons.getIconResIdOrDefault(currentEntry.getIcon()));
        // With du = 50 the current icon is a 50 px square.
        int iconSize = Math.round(du);

        remoteViews.setImageViewBitmap(R.id.ivWeatherIcon, Bitmap.createScaledBitmap(currentIcon, iconSize, iconSize, true));

        HourlyForecast hourlyForecast = weatherResult.getHourly();

        if (hourlyForecast != null) {
            ArrayList<ForecastEntry> list = hourlyForecast.getData();
            // Integer arithmetic runs before Math.round, so 50 becomes 100 / 3 = 33 px for each
            // hourly icon.
            iconSize = Math.round(iconSize * 2 / 3);
            // Text size of the precipitation chance, about 12 px when the info size is 13.4 px.
            float popIconSize = 0.9f * infoSize;

            // Each slot is filled only when the list reaches that index and the entry is non-null,
            // so a list of four leaves slots 5 and 6 as they are.
            if (list != null && list.size() > 0) {
                ForecastEntry entry = list.get(0);
				if (entry != null) {

					// Each hour shows the entry's own temperature, not the max and min range the
					// daily strip uses.
					remoteViews.setTextViewText(R.id.tvTemp1, WeatherFormatter.getInstance().getTemperatureText(entry.getTemperature()));
                    remoteViews.setTextViewTextSize(R.id.tvTemp1, TypedValue.COMPLEX_UNIT_PX, infoSize);

                    remoteViews.setTextViewText(R.id.tvPop1, WeatherFormatter.getInstance().getPrecipitationChanceText(entry.getPrecipProbability()));
                    remoteViews.setTextViewTextSize(R.id.tvPop1, TypedValue.COMPLEX_UNIT_PX, popIconSize);

                    remoteViews.setImageViewBitmap(R.id.ivWeatherIcon1, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),
                            WeatherIcons.getIconResIdOrDefault(entry.getIcon())), iconSize, iconSize, true));

                    // Times are formatted in the location's time zone with the app-wide locale, so
                    // labels match the place rather than the device.
                    remoteViews.setTextViewText(R.id.tvTime1, DateFormats.formatShortTime(entry.getTime(), location.getTimeZone(), WeatherApplication.locale));
                    remoteViews.setTextViewTextSize(R.id.tvTime1, TypedValue.COMPLEX_UNIT_PX, infoSize);

                }
                // Slots 2 to 6 repeat slot 1 with the next index, and the size check keeps a short
                // list from being read past its end.
                entry = list.size() > 1 ? list.get(1) : null;
                if (entry != null) {
                    remoteViews.setTextViewText(R.id.tvTemp2, WeatherFormatter.getInstance().getTemperatureText(entry.getTemperature()));
                    remoteViews.setTextViewTextSize(R.id.tvTemp2, TypedValue.COMPLEX_UNIT_PX, infoSize);

                    remoteViews.setTextViewText(R.id.tvPop2, WeatherFormatter.getInstance().getPrecipitationChanceText(entry.getPrecipProbability()));
                    remoteViews.setTextViewTextSize(R.id.tvPop2, TypedValue.COMPLEX_UNIT_PX, popIconSize);

                    remoteViews.setImageViewBitmap(R.id.ivWeatherIcon2, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),
                            WeatherIcons.getIconResIdOrDefault(entry.getIcon())), iconSize, iconSize, true));
                    remoteViews.setTextViewText(R.id.tvTime2, DateFormats.formatShortTime(entry.getTime(), location.getTimeZone(), WeatherApplication.locale));
                    remoteViews.setTextViewTextSize(R.id.tvTime2, TypedValue.COMPLEX_UNIT_PX, infoSize);

                }
                entry = list.size() > 2 ? list.get(2) : null;
                if (entry != null) {
					remoteViews.setTextViewText(R.id.tvTemp3, WeatherFormatter.getInstance().getTemperatureText(entry.getTemperature()));
                    remoteViews.setTextViewTextSize(R.id.tvTemp3, TypedValue.COMPLEX_UNIT_PX, infoSize);

                    remoteViews.setTextViewText(R.id.tvPop3, WeatherFormatter.getInstance().getPrecipitationChanceText(entry.getPrecipProbability()));
                    remoteViews.setTextViewTextSize(R.id.tvPop3, TypedValue.COMPLEX_UNIT_PX, popIconSize);

                    remoteViews.setImageViewBitmap(R.id.ivWeatherIcon3, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),
                            WeatherIcons.getIconResIdOrDefault(entry.getIcon())), iconSize, iconSize, true));
                    remoteViews.setTextViewText(R.id.tvTime3, DateFormats.formatShortTime(entry.getTime(), location.getTimeZone(), WeatherApplication.locale));
                    remoteViews.setTextViewTextSize(R.id.tvTime3, TypedValue.COMPLEX_UNIT_PX, infoSize);

                }
                entry = list.size() > 3 ? list.get(3) : null;
                if (entry != null) {

                    remoteViews.setTextViewText(R.id.tvTemp4, WeatherFormatter.getInstance().getTemperatureText(entry.getTemperature()));
                    remoteViews.setTextViewTextSize(R.id.tvTemp4, TypedValue.COMPLEX_UNIT_PX, infoSize);

                    remoteViews.setTextViewText(R.id.tvPop4, WeatherFormatter.getInstance().getPrecipitationChanceText(entry.getPrecipProbability()));
                    remoteViews.setTextViewTextSize(R.id.tvPop4, TypedValue.COMPLEX_UNIT_PX, popIconSize);

                    remoteViews.setImageViewBitmap(R.id.ivWeatherIcon4, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),
                            WeatherIcons.getIconResIdOrDefault(entry.getIcon())), iconSize, iconSize, true));
                    remoteViews.setTextViewText(R.id.tvTime4, DateFormats.formatShortTime(entry.getTime(), location.getTimeZone(), WeatherApplication.locale));
                    remoteViews.setTextViewTextSize(R.id.tvTime4, TypedValue.COMPLEX_UNIT_PX, infoSize);

                }
                entry = list.size() > 4 ? list.get(4) : null;
                if (entry != null) {
                    remoteViews.setTextViewText(R.id.tvTemp5, WeatherFormatter.getInstance().getTemperatureText(entry.getTemperature()));
                    remoteViews.setTextViewTextSize(R.id.tvTemp5, TypedValue.COMPLEX_UNIT_PX, infoSize);

                    remoteViews.setTextViewText(R.id.tvPop5, WeatherFormatter.getInstance().getPrecipitationChanceText(entry.getPrecipProbability()));
                    remoteViews.setTextViewTextSize(R.id.tvPop5, TypedValue.COMPLEX_UNIT_PX, popIconSize);

                    remoteViews.setImageViewBitmap(R.id.ivWeatherIcon5, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),
                            WeatherIcons.getIconResIdOrDefault(entry.getIcon())), iconSize, iconSize, true));
                    remoteViews.setTextViewText(R.id.tvTime5, DateFormats.formatShortTime(entry.getTime(), location.getTimeZone(), WeatherApplication.locale));
                    remoteViews.setTextViewTextSize(R.id.tvTime5, TypedValue.COMPLEX_UNIT_PX, infoSize);
                }

                // The sixth slot has no daily counterpart, and a list of five leaves it untouched.
                entry = list.size() > 5 ? list.get(5) : null;
                if (entry != null) {
                    remoteViews.setTextViewText(R.id.tvTemp6, WeatherFormatter.getInstance().getTemperatureText(entry.getTemperature()));
                    remoteViews.setTextViewTextSize(R.id.tvTemp6, TypedValue.COMPLEX_UNIT_PX, infoSize);

                    remoteViews.setTextViewText(R.id.tvPop6, WeatherFormatter.getInstance().getPrecipitationChanceText(entry.getPrecipProbability()));
                    remoteViews.setTextViewTextSize(R.id.tvPop6, TypedValue.COMPLEX_UNIT_PX, popIconSize);

                    remoteViews.setImageViewBitmap(R.id.ivWeatherIcon6, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),
                            WeatherIcons.getIconResIdOrDefault(entry.getIcon())), iconSize, iconSize, true));
                    remoteViews.setTextViewText(R.id.tvTime6, DateFormats.formatShortTime(entry.getTime(), location.getTimeZone(), WeatherApplication.locale));
                    remoteViews.setTextViewTextSize(R.id.tvTime6, TypedValue.COMPLEX_UNIT_PX, infoSize);
                }
            }
		}
		// Runs even when hourly data is missing, so the current conditions still reach the screen.
		manager.updateAppWidget(item, remoteViews);
	}
}
