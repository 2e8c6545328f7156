package lang.bulgarian;

/**
 * Bulgarian in the app's language setting.
 */
public class BulgarianLocale {
    public static String KEY = "bg";
}
