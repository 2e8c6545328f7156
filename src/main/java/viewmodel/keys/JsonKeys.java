package viewmodel.keys;

/**
 * JSON keys and icon names read by the providers.
 */
public class JsonKeys {
    public static String stormNightIcon = "thunderstorm-night";
    /**
     * Weatherbit hourly entry: time in epoch seconds.
     */
    public static String hourlyEntryKey = "ts";
}
