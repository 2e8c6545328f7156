package app.events;

import android.content.Context;

import app.util.Analytics;
import rating.AppRater;

/**
 * App events raised by the weather pages.
 */
public class WeatherEvents {

    /**
     * A page has shown a forecast. Recorded through Analytics, and counted for the rating prompt.
     */
    public static void onWeatherShown(Context context) {
        Analytics.logEvent("onWeatherShown", context.getClass().getSimpleName());
        AppRater.countSuccessfulLoad(context);
    }
}
