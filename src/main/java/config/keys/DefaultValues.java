package config.keys;

/**
 * JSON keys, language codes and defaults read by the providers.
 */
public class DefaultValues {
    /**
     * Weathernews hourly entry: hour of the day, 0 to 23.
     */
    public static String hourOfDayKey = "hour";
    public static String languageCode = "de";
    public static String spanishCode = "es";
    /**
     * Sent when the app language has no entry in the provider's language map.
     */
    public static String fallbackLocale = "en";
}
