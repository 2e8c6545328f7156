package store.keys;

/**
 * Provider condition codes that key the icon tables of WeatherIcons.
 */
public class KeyStrings {
    public static String metarWindKey = "wind_sct";
}
