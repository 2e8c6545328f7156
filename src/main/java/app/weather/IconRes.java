/*
 * Holds the Android drawable resource ids for the weather icons as package-private static int
 * fields, so only classes in app.weather can read them. Each condition has a day field and a night
 * field, and defaultIcon stands alone with no night twin.
 */
package app.weather;

import mobi.meldalio.sunrise.R;

/**
 * Drawables behind WeatherIcons' icon names. They are bitmaps, because widgets decode them with
 * BitmapFactory.
 */
final class IconRes {
    /**
     * Day fields mostly carry the bare condition name, but clear and partly cloudy end in Day, and
     * each night twin ends in Night.
     */
    static final int clearDay = R.drawable.ic_weather_clear_day;
    static final int clearNight = R.drawable.ic_weather_clear_night;
    static final int rain = R.drawable.ic_weather_rain;
    static final int rainNight = R.drawable.ic_weather_rain_night;
    static final int snow = R.drawable.ic_weather_snow;
    static final int snowNight = R.drawable.ic_weather_snow_night;
    static final int sleet = R.drawable.ic_weather_sleet;
    static final int sleetNight = R.drawable.ic_weather_sleet_night;
    static final int wind = R.drawable.ic_weather_wind;
    static final int windNight = R.drawable.ic_weather_wind_night;
    static final int fog = R.drawable.ic_weather_fog;
    static final int fogNight = R.drawable.ic_weather_fog_night;
    static final int cloudy = R.drawable.ic_weather_cloudy;
    static final int cloudyNight = R.drawable.ic_weather_cloudy_night;
    static final int partlyCloudyDay = R.drawable.ic_weather_partly_cloudy_day;
    static final int partlyCloudyNight = R.drawable.ic_weather_partly_cloudy_night;
    static final int hail = R.drawable.ic_weather_hail;
    static final int hailNight = R.drawable.ic_weather_hail_night;
    static final int thunderstorm = R.drawable.ic_weather_thunderstorm;
    static final int thunderstormNight = R.drawable.ic_weather_thunderstorm_night;
    static final int tornado = R.drawable.ic_weather_tornado;
    static final int tornadoNight = R.drawable.ic_weather_tornado_night;
    static final int defaultIcon = R.drawable.ic_weather_default;

    /**
     * The private constructor means the class is never instantiated, so its ids are only read as
     * static fields.
     */
    private IconRes() {
    }
}
