package config.values;

/**
 * Provider condition codes that key the icon tables of WeatherIcons.
 */
public class ValueStrings {
    public static String codeAPartlyCloudyKey = "29";
    public static String codeCThunderstormKey = "31";
    public static String descriptionThunderstormKey = "widely_scattered_tstorms";
    public static String codeDSleetKey = "22";
}
