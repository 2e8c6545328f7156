package keys.hourly;

/**
 * JSON keys, icon codes and language codes read by the providers.
 */
public class HourlyJsonKeys {
    public static String NORWEGIAN_CODE = "no";
    /**
     * AccuWeather hourly rain object; its "Value" is in inches.
     */
    public static String amountKey = "Rain";
    public static String minTimeKey = "apparentTemperatureMinTime";
    /**
     * Aeris icon code (mostly cloudy, rain).
     */
    public static String CLOUDY_ICON_KEY = "mcloudyr";
}
