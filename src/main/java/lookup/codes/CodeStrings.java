package lookup.codes;

/**
 * Provider condition codes that key the icon tables of WeatherIcons.
 */
public class CodeStrings {
    /**
     * Aeris code for "not available".
     */
    public static String wordEmptyIconKey = "na";
}
