package text.labels;

/**
 * Provider condition codes that key the icon tables of WeatherIcons.
 */
public class LabelStrings {
    public static String descriptionRainKey = "light_rain_late";
    public static String nightCodePartlyCloudyKey = "14";
    public static String nightCodeRainKey = "25n";
}
