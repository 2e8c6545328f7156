package shared.constants;

/**
 * Provider condition codes that key the icon tables of WeatherIcons.
 */
public class ConstantStrings {
    public static String sunnyKeywordPartlyCloudyNightKey = "nt_partlycloudy";
}
