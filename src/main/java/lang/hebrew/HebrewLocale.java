package lang.hebrew;

/**
 * Hebrew in the app's language setting. Java's Locale reports it with the old code "iw".
 */
public class HebrewLocale {
    public static String KEY = "iw";
}
