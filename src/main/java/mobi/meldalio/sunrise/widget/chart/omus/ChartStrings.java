/*
 * Holds shared string values as public static fields: format strings, message prefixes, map keys,
 * icon names and identifiers such as a MIME type and a key type URL. The fields are static but not
 * final, so each is one shared value that any caller can reassign. Some values repeat under
 * different names: "3", "24" and "night_morning_clouds" each appear twice. Code that compares them
 * with equals() matches either field.
 */
package mobi.meldalio.sunrise.widget.chart.omus;

public class ChartStrings {
    public static String videoAv1MimeType = "video/av01";
    public static String closingBracket = "]";
    public static String nightMorningCloudsIcon = "night_morning_clouds";
    /**
     * Expects three integer arguments, in the order position, limit, length. String.format throws
     * IllegalFormatConversionException if a %d slot gets a non-integer value.
     */
    public static String positionLimitLengthFormat = "Pos: %d, limit: %d, len: %d";
    public static String weatherImage = "Weatherimage";
    public static String threeString = "3";
    public static String alarmDispatcherReinitMessage = "Re-initializing SystemAlarmDispatcher after a request to shut-down.";
    public static String adapterInitStatusKey = "adapter_init_status";
    public static String setCurrentScreenMessage = "setCurrentScreen cannot be called while no activity active";
    public static String activityThreadClassName = "android.app.ActivityThread";
    public static String hostKey = "host";
    /**
     * A Tink key type URL. It must match Tink's registered AesEaxKey type exactly, or no key
     * manager is found for it.
     */
    public static String aesEaxKeyTypeUrl = "type.googleapis.com/google.crypto.tink.AesEaxKey";
    /**
     * Begins with a comma and a space, so it joins onto text that comes before it, such as a key.
     */
    public static String valueSeparator = ", value=";
    public static String contextKey = "context";
    public static String expiredEventParamsKey = "expired_event_params";
    public static String inputMergerClassNameKey = "input_merger_class_name";
    public static String noMcodeValue = "NO_MCODE";
    /**
     * Ends in a space so the zone name can be appended directly.
     */
    public static String showingInterstitialPrefix = "Showing interstitial for zone: ";
    public static String svSuffix = ".sv";
    public static String shiftKey = "shift";
    public static String childrenToProcessKey = "children_to_process";
    public static String trackedEventPrefix = "Tracked event: ";
    public static String realtimeConnectingState = "REALTIME_CONNECTING";
    public static String fetchBasicSettingsRetryDelayKey = "fetch_basic_settings_retry_delay_ms";
    public static String httpMethodKey = "httpMethod";
    public static String twentyFourString = "24";
    public static String identifierSuffix = " identifier";
    public static String ttmlDecoderName = "TtmlDecoder";
    public static String lastPauseTimeKey = "last_pause_time";
    public static String iabtcfCmpSdkVersionKey = "IABTCF_CmpSdkVersion";
    /**
     * Ends with "Adapter spec: " so the adapter spec can be appended.
     */
    public static String adapterInitFailureMessage = "Mediation adapter could not be initialized, double check that the adapter is included in your build. Adapter spec: ";
    public static String crashKey = "crash";
    public static String noCharsetNameMessage = "No charsetName specified";
    public static String accessibilityButtonModeKey = "accessibility_button_mode";
    public static String closingParen = ")";
    public static String createAtKey = "createAt";
    public static String subsKey = "subs";
    public static String predicatesIsNullMessage = "Predicates.isNull()";
    /**
     * Starts with a space because it is appended after other text.
     */
    public static String defaultConstructorSuffix = " a default constructor?";
    /**
     * The standard algorithm name accepted by MessageDigest.getInstance.
     */
    public static String sha1Algorithm = "SHA-1";
    public static String nullFilenameMessage = "Null filename";
    public static String rainIcon = "rain";
    public static String cipherSuitesKey = "cipherSuites";
    /**
     * Index of m/s in AppSettings.speedUnits.
     */
    public static String SI_SPEED_UNIT = "3";
    /**
     * Same value as twentyFourString, so the two are interchangeable in comparisons.
     */
    public static String codeCThunderstormKey = "24";
    /**
     * Same value as nightMorningCloudsIcon.
     */
    public static String descriptionCloudyKey = "night_morning_clouds";
}
