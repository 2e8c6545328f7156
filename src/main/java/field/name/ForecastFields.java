package field.name;

/**
 * JSON keys of forecast entries.
 */
public class ForecastFields {
    /**
     * HERE: wind direction in degrees.
     */
    public static String bearingKey = "windDirection";
}
