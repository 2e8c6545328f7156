/*
 * Sends widget refresh broadcasts through two paths: WidgetNotificationReceiver and
 * BaseWidgetProvider.
 */
package app.manager;

import android.content.Context;

import app.strings.widget.WidgetActions;

import app.broadcast.BaseWidgetProvider;

import mobi.meldalio.sunrise.receiver.WidgetNotificationReceiver;

import forecast.keys.ForecastJsonKeys;

public class WidgetUpdater {

    /**
     * Update all homescreen widgets
     *
     * @param context The Android context
     */
    public static void updateAllWidgets(Context context) {
        WidgetNotificationReceiver.sendWidgetAction(context, "android.appwidget.action.APPWIDGET_UPDATE");
        BaseWidgetProvider.sendRefreshBroadcast(context, "android.appwidget.action.APPWIDGET_UPDATE", null);
    }

    public static void updateWidgetsForAction(Context context, String action) {
        // The notification receiver is told only for the notification trigger action; the provider
        // broadcast always goes out, carrying the caller's action.
        if (WidgetActions.notificationTriggerAction.equals(action)) {
            WidgetNotificationReceiver.sendWidgetAction(context, ForecastJsonKeys.broadcastAction);
        }
        BaseWidgetProvider.sendRefreshBroadcast(context, ForecastJsonKeys.broadcastAction, action);
    }
}
