package app.weather;

import mobi.meldalio.sunrise.R;

/**
 * String resources behind the weather labels and summary phrases that the providers, WeatherIcons
 * and WeatherUnits build. Several names share one resource where the callers use it alike.
 */
public final class StringRes {
    // Condition labels
    public static final int clear = R.string.clear;
    /**
     * Day and night clear icons share this label.
     */
    public static final int clearDay = R.string.clear;
    public static final int cloudy = R.string.cloudy;
    public static final int partlyCloudy = R.string.partly_cloudy;
    public static final int rain = R.string.rain;
    public static final int snow = R.string.snow;
    public static final int sleet = R.string.sleet;
    public static final int hail = R.string.hail;
    public static final int flurries = R.string.flurries;
    public static final int thunderstorm = R.string.thunderstorm;
    public static final int tornado = R.string.tornado;
    public static final int fog = R.string.fog;
    public static final int hazy = R.string.hazy;
    public static final int smoke = R.string.smoke;
    public static final int dust = R.string.dust;
    public static final int wind = R.string.wind;
    public static final int windy = R.string.windy;
    public static final int fair = R.string.fair;
    public static final int hot = R.string.hot;
    public static final int cold = R.string.cold;

    // Summary phrases
    public static final int high = R.string.high;
    public static final int highLabel = R.string.high;
    public static final int temp_high = R.string.high;
    public static final int labelDayTemp = R.string.high;
    public static final int low = R.string.low;
    public static final int lowLabel = R.string.low;
    public static final int temp_low = R.string.low;
    public static final int labelNightTemp = R.string.low;
    public static final int feelsLike = R.string.feelslike;
    public static final int dewPoint = R.string.dewPoint;
    public static final int chance_of_precip = R.string.chance_of_precipitation;
    public static final int precipitationChance = R.string.chance_of_precipitation;
    public static final int precipitationLabel = R.string.chance_of_precipitation;
    public static final int rainChance = R.string.chance_of_precipitation;
    /**
     * Takes the wind direction, then the speed.
     */
    public static final int windFormat = R.string.wind_summary;
    public static final int wind_format = R.string.wind_summary;
    public static final int windFrom = R.string.wind_summary;
    public static final int labelWindDetail = R.string.wind_summary;
    /**
     * The north label, the direction windDirectionName gives for out-of-range values.
     */
    public static final int windDirectionFallback = R.string.north;

    private StringRes() {
    }
}
