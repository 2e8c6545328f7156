package wording.phrases;

/**
 * Provider condition codes that key the icon tables of WeatherIcons.
 */
public class PhraseStrings {
    public static String codeFRainKey = "10";
}
