package app.strings;

/**
 * Language codes and separators.
 */
public class LanguageCodes {
    /**
     * Starts with a comma and a space, so it follows the library name in toString().
     */
    public static String versionSeparator = ", version=";
    public static String HEBREW = "he";
    public static String latvianCode = "lv";
}
