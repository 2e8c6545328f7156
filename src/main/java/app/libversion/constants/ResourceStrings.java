/*
 * Shared string constants used as keys, messages, prefixes and names elsewhere. All fields are
 * public static but not final, so any code can reassign them, and every reader sees the current
 * value rather than an inlined constant.
 */
package app.libversion.constants;

public class ResourceStrings {
    public static String applicationPausedAction = "com.applovin.application_paused";
    /**
     * closeBracket and closeBracketAlt hold the same text, as do descriptionKey and
     * weatherTextKey; changing one does not change its twin.
     */
    public static String closeBrace = "}";
    public static String closeBracket = "]";
    public static String closeBracketAlt = "]";
    public static String commaSeparator = ", ";
    public static String componentsKey = "components";
    public static String connectionLogPrefix = "<< CONNECTION ";
    public static String consentDebugGeographyKey = "consent_flow_debug_user_geography";
    public static String customTabsManagerName = "CustomTabsManager";
    public static String descriptionKey = "description";
    public static String dailyEventsCountKey = "daily_events_count";
    public static String expiredTokenKey = "expired_token";
    public static String adsListPrefix = ", ads=[";
    public static String animResourceType = "anim";
    public static String appIdKey = "app_id";
    public static String adUnitIdKey = "ad_unit_id";
    public static String fontExtension = ".font";
    public static String bottomConstant = "BOTTOM";
    public static String fragmentManagerName = "FragmentManager";
    public static String notificationKey = "notification";
    public static String nameKey = "name";
    /**
     * The column header ends in six tab characters, which the output that uses it relies on for
     * alignment.
     */
    public static String idColumnHeader = "ID\t\t\t\t\t\t";
    /**
     * This prefix opens a parenthesised field list and is meant to be followed by a value and a
     * closing parenthesis.
     */
    public static String lostShowAttemptsDataPrefix = "FullScreenAdTracker.LostShowAttemptsData(lastAttemptedTimeMillis=";
    public static String loadedAdErrorMessage = "Unable to retrieve the loaded ad: ";
    public static String movefromActivityCreatedMessage = "movefrom ACTIVITY_CREATED: ";
    public static String missingNativeAdResourcesMessage = "AppLovin native ad missing image AND video resources";
    public static String missingPropertiesMessage = "Missing required properties:";
    public static String purchaseParseErrorMessage = "Got JSONException while parsing purchase data: ";
    public static String pluginVersionKey = "plugin_version";
    public static String queueFinishedTaskMessage = " queue finished task ";
    public static String newline = "\n";
    public static String nullString = "null";
    /**
     * Both emptyString and nullString are ordinary strings; nullString is the four-letter text,
     * not a null reference.
     */
    public static String emptyString = "";
    public static String referrerKey = "referrer";
    public static String testModeKey = "test_mode";
    public static String tencentAdapterClassName = "com.applovin.mediation.adapters.TencentMediationAdapter";
    /**
     * Holds the digits as text, not an integer.
     */
    public static String tenString = "10";
    public static String viewModelStoreErrorMessage = "Calling getViewModelStore() before a Fragment reaches onCreate() when using setMaxLifecycle(INITIALIZED) is not supported";
    public static String wildcardListNullMessage = "The wildcard list must not be null";
    public static String whitespaceMatcherName = "CharMatcher.whitespace()";
    public static String windowActionModeOverlayPrefix = ", windowActionModeOverlay: ";
    public static String maxAdPlacerTag = "MaxAdPlacer";
    public static String impalaCmpName = "Impala CMP";
    /**
     * Shares its value with descriptionKey, so lookups with either name hit the same key.
     */
    public static String weatherTextKey = "description";
}
