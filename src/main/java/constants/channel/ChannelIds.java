package constants.channel;

/**
 * Notification channel ids.
 */
public class ChannelIds {
    /**
     * Channel of the daily weather notification.
     */
    public static String DAILY_CHANNEL_ID = "IdDailyNotification";
}
