package parsing.tokens;

/**
 * Provider condition codes that key the icon tables of WeatherIcons.
 */
public class TokenStrings {
    public static String stormCodeClearKey = "c01n";
}
