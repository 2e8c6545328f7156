/*
 * Shared string literals: message templates, text fragments for building output, and keys, MIME
 * types and labels used as plain values.
 */
package app.constants;

/**
 * Fields are public and static but not final, so they can be reassigned and every reader then sees
 * the latest value.
 */
public class Constants {
    /**
     * String.format template with two %s slots, e.g. format(negativeValueMessage, "count", -1)
     * gives "count (-1) must not be negative".
     */
    public static String negativeValueMessage = "%s (%s) must not be negative";
    public static String bulgarianLanguageCode = "bg";
    public static String emptyString = "";
    public static String eTag = "e";
    public static String mediaEventsOwnerKey = "mediaEventsOwner";
    public static String keystoreDisabledWarning = "cannot use Android Keystore, it'll be disabled";
    /**
     * The literal is a backslash followed by b, which as a Java regex matches a word boundary
     * rather than a letter.
     */
    public static String wordBoundaryRegex = "\\b";
    public static String exoPlayerImplName = "ExoPlayerImpl";
    public static String iabTcfVendorLegitimateInterests = "IABTCF_VendorLegitimateInterests";
    /**
     * Ends with a space so a value can be appended directly.
     */
    public static String nativeLibraryDirUpdatedPrefix = "Native library directory updated from ";
    public static String windKey = "wind";
    public static String sysuSuffix = "_sysu";
    public static String timeUnitNullMessage = "TimeUnit must not be null";
    public static String fieldPrefix = "Field ";
    public static String statementKeyword = "statement";
    public static String windSctKey = "wind_sct";
    /**
     * Starts and ends with a space, so it reads correctly between two other strings.
     */
    public static String lockHeldMessage = " MUST NOT hold lock on ";
    public static String mixedContentModeKey = "mixed_content_mode";
    public static String commaSeparator = ", ";
    public static String fontFamilyKey = "font-family";
    /**
     * Ends with an opening quote, so the caller appends the value and a closing quote;
     * endValueField follows the same pattern.
     */
    public static String adapterClassField = ", adapterClass='";
    public static String underLeftLabel = "under left";
    public static String ukLanguageCode = "uk";
    public static String priorityLabel = "PRIORITY";
    public static String crashlyticsInterruptedMessage = "Crashlytics was interrupted during initialization.";
    public static String closeBracket = "]";
    /**
     * Needs three integer arguments for its %d slots, or String.format throws.
     */
    public static String bufferPosLimitLenFormat = "Pos: %d, limit: %d, len: %d";
    public static String castToStringBytesMessage = "this as java.lang.String).getBytes(charset)";
    public static String missingCodecPrivateMessage = "Missing CodecPrivate for codec ";
    public static String waterfallLabel = "WATERFALL";
    public static String cameraPresentationTimestampKey = "Camera:MicroVideoPresentationTimestampUs";
    public static String subripMimeType = "application/x-subrip";
    public static String ctocBoxType = "CTOC";
    public static String healthMonitorStackTraceFlag = "measurement.fix_health_monitor_stack_trace";
    public static String vp9MimeType = "video/x-vnd.on2.vp9";
    public static String styleKeyword = "style";
    public static String adLoadNotifyErrorMessage = "Unable to notify listener about a newly loaded ad";
    public static String endValueField = ", endValue='";
    public static String pgsMimeType = "application/pgs";
    public static String leftoverBlockMessage = "Unexpected leftover of the last block: leftOverOfThisFilePart=";
    public static String queryParamUriErrorMessage = "Unable to parse query parameter into Uri: ";
    public static String feelsLikeKey = "feelslike_f";
    public static String installationKeyword = "installation";
}
