package aliases.locale;

/**
 * Language keys of the app's language setting.
 */
public class LocaleAliases {
    public static String danishKey = "da";
}
