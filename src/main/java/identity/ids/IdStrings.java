package identity.ids;

/**
 * Provider condition codes that key the icon tables of WeatherIcons.
 */
public class IdStrings {
    public static String codeASnowKey = "41";
    public static String stormCodeFogKey = "a01n";
    public static String metarWindKey = "wind_skc";
}
