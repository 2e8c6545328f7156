package registry.entries;

/**
 * Provider condition codes that key the icon tables of WeatherIcons.
 */
public class EntryStrings {
    public static String codeBSleetKey = "29";
    public static String metarWindKey = "wind_few";
}
