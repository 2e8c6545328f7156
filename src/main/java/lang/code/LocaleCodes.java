package lang.code;

/**
 * Language keys of the app's language setting.
 */
public class LocaleCodes {
    public static String languageKey = "es-ES";
}
