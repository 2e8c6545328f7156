package app.strings.widget;

/**
 * Widget and request strings shared by the weather code.
 */
public class WidgetActions {
    /**
     * Icon name of daytime rain.
     */
    public static String RAIN = "rain";
    /**
     * Forecast.io (Dark Sky) request prefix. The %s takes the API key; the caller appends
     * "latitude,longitude" and the query.
     */
    public static String requestPrefix = "https://api.darksky.net/forecast/%s/";
    /**
     * Place id of the current location. An update for it also refreshes the ongoing
     * notification.
     */
    public static String notificationTriggerAction = "-1";
}
