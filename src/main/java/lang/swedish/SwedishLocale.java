package lang.swedish;

/**
 * Swedish in the app's language setting.
 */
public class SwedishLocale {
    public static String KEY = "sv";
}
