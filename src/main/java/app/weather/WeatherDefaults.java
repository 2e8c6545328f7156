/*
 * Default values that WeatherConfig copies into each new instance.
 */
package app.weather;

class WeatherDefaults {

    /**
     * Evaluates to 600000.
     */
    public static int defaultExpiredTime = 1000 * 60 * 10;
    public static int defaultSizeLimit = 1000;
}
