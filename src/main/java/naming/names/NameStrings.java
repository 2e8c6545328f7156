package naming.names;

/**
 * Provider condition codes that key the icon tables of WeatherIcons.
 */
public class NameStrings {
    public static String wordRainKey = "rainandsnow";
    public static String metarShortSleetKey = "fzrara";
}
