package glossary.terms;

/**
 * Provider condition codes that key the icon tables of WeatherIcons.
 */
public class TermStrings {
    public static String sunnyKeywordPartlyCloudyKey = "mostlysunny";
    public static String descriptionCloudyKey = "broken_clouds";
    /**
     * A WMO code written as a double.
     */
    public static String decimalCodeSnowKey = "73.0";
}
