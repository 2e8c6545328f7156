package request.params;

/**
 * Provider condition codes that key the icon tables of WeatherIcons.
 */
public class ParamStrings {
    public static String stormCodeRainKey = "f01n";
    public static String nightCodeCloudyKey = "15n";
}
