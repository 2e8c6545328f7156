/*
 * Holds string constants as public static fields that other code reads directly by name; nothing
 * here computes or checks a value. No field is final, so an assignment from anywhere replaces the
 * value for every later reader. Some fields start out with equal text, such as eseValue and
 * windDir115Degrees.
 */
package ads.mediation;

public class ReportStrings {
    public static String forecastType = "forecast";
    /**
     * Ends in a space, so an ID appended directly reads "Settings request ID: " followed by that
     * ID.
     */
    public static String settingsRequestIdPrefix = "Settings request ID: ";
    public static String tstormsCondition = "tstorms";
    public static String dailyErrorEventsCountKey = "daily_error_events_count";
    public static String healthEventsErrorSamplingPercentKey = "health_events_reporter_v1_error_sampling_percent";
    public static String measurementServiceInterface = "com.google.android.gms.measurement.internal.IMeasurementService";
    public static String atSymbol = "@";
    public static String emptyString = "";
    /**
     * The message states the rule it reports: an interval of 0 is allowed, and only negative
     * values such as -1 fall under it.
     */
    public static String intervalNegativeMessage = "intervalMillis must be greater than or equal to 0";
    public static String feelsLikeKey = "feelsLike";
    /**
     * Starts with "): ", so the text placed before it is expected to end inside an open
     * parenthesis; for example "(id" plus this gives "(id): neither interstitial nor app open ad".
     */
    public static String neitherAdTypeMessage = "): neither interstitial nor app open ad";
    public static String signInRequiredMessage = "The user must be signed in to make this API call.";
    public static String adColonyAdapterClass = "com.applovin.mediation.adapters.AdColonyMediationAdapter";
    public static String eventCodeKey = "eventCode";
    public static String degreesUnit = "Degrees";
    public static String eseValue = "ESE";
    /**
     * Holds the same text as eseValue, and both start as the same interned literal, so == between
     * them is true until either one is reassigned.
     */
    public static String windDir115Degrees = "ESE";
    public static String p12jValue = "p12j";
    public static String clazzNameKey = "clazz.name";
    public static String value37 = "37";
    /**
     * Has no trailing space, unlike commaSpaceSeparator; joining "a" and "b" gives "a,b" with this
     * one and "a, b" with the other.
     */
    public static String commaSeparator = ",";
    public static String hmacSha256Tag128Type = "HMAC_SHA256_128BITTAG";
    public static String fontColorUndefinedMessage = "Font color not defined";
    public static String getValueMethod = "getValue";
    public static String ntFlurriesKey = "nt_flurries";
    public static String commaSpaceSeparator = ", ";
    public static String firstVisitKey = "first_visit";
    public static String sessionStitchingTokenHashKey = "session_stitching_token_hash";
    public static String observeForeverMethod = "observeForever";
    /**
     * A type URL made of "type.googleapis.com/" followed by a full protobuf message name, the form
     * Tink uses to tag key data.
     */
    public static String chaCha20Poly1305KeyType = "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key";
    public static String staleActivityMessage = "Failed to show interstitial: stale activity reference provided";
    /**
     * Two characters, a backtick and then a closing parenthesis, appended to end a quoted
     * fragment.
     */
    public static String closingBacktickParen = "`)";
    public static String filterIndexMessage = "The index must match the filter";
    public static String gyValue = "GY";
    public static String sdkVersionKey = "sdk_version";
    public static String createJsonBodyMethod = "createJSONBody";
    public static String wrappedDrawableApi21Name = "WrappedDrawableApi21";
    public static String uriTimestampsKey = "uriTimestamps";
    public static String molocoAdapterClass = "com.applovin.mediation.adapters.MolocoMediationAdapter";
    public static String zzeName = "zze";
    public static String notNullPredicateName = "Predicates.notNull()";
    public static String accessibilityUniqueIdKey = "androidx.view.accessibility.AccessibilityNodeInfoCompat.UNIQUE_ID_KEY";
    public static String deviceStorageLowAction = "android.intent.action.DEVICE_STORAGE_LOW";
    public static String vimpUrlsKey = "vimp_urls";
    public static String firebaseInitProviderName = "FirebaseInitProvider";
    public static String appHubServiceInterface = "com.applovin.array.apphub.aidl.IAppHubService";
    public static String appIdKey = "app_id";
    public static String strokeColorKey = "strokeColor";
}
