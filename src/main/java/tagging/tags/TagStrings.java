package tagging.tags;

/**
 * Provider condition codes that key the icon tables of WeatherIcons.
 */
public class TagStrings {
    public static String metarThunderstormKey = "tsra_sct";
    public static String pCodeCloudyNightKey = "p3n";
}
