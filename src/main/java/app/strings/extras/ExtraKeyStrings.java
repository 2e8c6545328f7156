package app.strings.extras;

/**
 * Intent extra keys.
 */
public class ExtraKeyStrings {
    /**
     * The extra that carries a parcelled WeatherResult.
     */
    public static String weatherInfoExtra = "extra_weather_info";
}
