package fields.daily;

/**
 * JSON keys and language codes read by the providers.
 */
public class FieldNames {
    /**
     * Aeris daily minimum temperature, in Fahrenheit.
     */
    public static String TEMPERATURE_MIN_KEY = "minTempF";
    /**
     * Macedonian.
     */
    public static String languageKey = "mk";
    public static String urduCode = "ur";
}
