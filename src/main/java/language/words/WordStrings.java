package language.words;

/**
 * Provider condition codes that key the icon tables of WeatherIcons.
 */
public class WordStrings {
    public static String codeARainKey = "10";
}
