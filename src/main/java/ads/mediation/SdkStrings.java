/*
 * Holds string constants as public static, non-final fields that other code reads directly by
 * name; the class has no methods. Several pairs start with equal text: emptyValue and emptyString
 * are both empty, gmtZoneId and timeZoneId are both "GMT", summaryKey and symbolGroupKey are both
 * "summary", and onTouchMethod and TAG are both "onTouch". Reassigning one field of a pair leaves
 * the other as it was.
 */
package ads.mediation;

public class SdkStrings {
    public static String adMobName = "AdMob";
    public static String mediationAdapterWrapperName = "MediationAdapterWrapper";
    public static String adtsReaderName = "AdtsReader";
    public static String bannerClickedMessage = "Banner clicked.";
    public static String identityEqualsName = "IDENTITY_EQUALS";
    public static String dynamicSectionNotFoundMessage = "Dynamic section string-table not found";
    public static String taskAlreadyCanceledMessage = "Task is already canceled";
    public static String queryCallbackName = "queryCallback";
    public static String adReviewManagerName = "AdReviewManager";
    public static String summaryKey = "summary";
    public static String cancellationSignalKey = "cancellationSignal";
    public static String manualAddLocationsExtra = "extra_manual_add_locations";
    public static String noSdkSpecifiedMessage = "No sdk specified";
    public static String unparsableResponseMessage = "Unable to parse response from ";
    public static String emptyValue = "";
    public static String noNnoValue = "no-nno";
    /**
     * Ends with a space, so a name appended directly reads "Renaming x".
     */
    public static String renamingPrefix = "Renaming ";
    public static String releaseErrorMessage = "encountered error while releasing, ignoring";
    public static String completeString = "complete";
    /**
     * Padded with spaces on both sides, like forSeparator, so "load" plus this plus "42" gives
     * "load for ad: 42".
     */
    public static String forAdSeparator = " for ad: ";
    public static String sessionIdKey = "session_id";
    public static String stringListType = "STRING_LIST";
    public static String gmsPackageName = "com.google.android.gms";
    public static String alertKey = "alert";
    /**
     * Opens a bracket, and with displayNameSeparator the pieces build "[text=a, displayName=b";
     * the closing bracket is not part of either constant.
     */
    public static String textPrefix = "[text=";
    /**
     * A complete SQL statement with its own semicolon that adds a nullable INTEGER column to the
     * apps table. Running it a second time on the same table fails, because the column already
     * exists.
     */
    public static String addAttributionColumnSql = "ALTER TABLE apps ADD COLUMN attribution_eligibility_status INTEGER;";
    public static String timezoneOffsetSecondsKey = "timezoneOffsetSeconds";
    public static String fullscreenAdHiddenAction = "com.applovin.fullscreen_ad_hidden";
    /**
     * Ends in a space, so the key type name appended after it stays separated from the message.
     */
    public static String newKeysDisallowedMessage = "New keys are already disallowed for key type ";
    public static String value29 = "29";
    public static String userAgentHeader = "User-Agent";
    public static String mobileEmergencyType = "MOBILE_EMERGENCY";
    public static String onTouchMethod = "onTouch";
    public static String idColumn = "_id";
    public static String outerThisField = "this$0";
    public static String tpgPrefix = "ps_tpg";
    public static String forSeparator = " for ";
    public static String emptyString = "";
    /**
     * Begins with a space, so the key name goes first: "k" plus this reads "k is a reserved key
     * for the encryption keyset.".
     */
    public static String reservedKeyMessage = " is a reserved key for the encryption keyset.";
    /**
     * Holds two characters, a backslash and the letter r, not a carriage return, so it spells the
     * escape out as written text.
     */
    public static String carriageReturnEscape = "\\r";
    public static String displayNameSeparator = ", displayName=";
    public static String installReferrerConnectedMessage = "Install Referrer Service connected";
    public static String pathKey = "path";
    public static String gmtZoneId = "GMT";
    public static String videoButtonPropertiesKey = "video_button_properties";
    public static String timeZoneId = "GMT";
    public static String symbolGroupKey = "summary";
    /**
     * Appended to a logged URL; empty, so the URL is logged as it is.
     */
    public static String LOG_SUFFIX = "";
    public static String TAG = "onTouch";
}
