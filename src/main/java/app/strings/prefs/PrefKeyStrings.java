package app.strings.prefs;

/**
 * Preference keys.
 */
public class PrefKeyStrings {
    /**
     * Followed by the widget id; the value is the id of the place the widget shows.
     */
    public static String widgetKeyPrefix = "prefWidgetId_";
}
