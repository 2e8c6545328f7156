/*
 * Keeps another group of text constants (URL pieces, bundle and event keys, SQL, format patterns,
 * service class names and messages) as @JvmField var fields of a singleton, so Java reads and
 * assigns them as static fields. Every initializer is a literal, so no value depends on another.
 * Fields holding equal text, such as nneWindDirection and windDir25Degrees, are separate, and
 * reassigning one leaves the other unchanged.
 */
package ads.tracking

object TrackingStrings {
    @JvmField var httpsScheme: String = "https://"
    @JvmField var placeIdExtraKey: String = "extra_placeId"
    @JvmField var singleQuote = "'"
    /**
     * Takes three integer arguments in order. String.format with 4, 10 and 6 gives "Pos: 4, limit:
     * 10, len: 6", and a non-integer argument throws IllegalFormatConversionException.
     */
    @JvmField var positionLimitFormat = "Pos: %d, limit: %d, len: %d"
    @JvmField var connectingToAppHubMessage: String = "Attempting connection to App Hub service..."
    @JvmField var sessionIdKey: String = "ga_session_id"
    @JvmField var windSpeedKey: String = "wind_spd"
    @JvmField var windSkyCoverKey: String = "wind_skc"
    @JvmField var sruifwvcString = "sruifwvc"
    @JvmField var visibilityKey: String = "visibility"
    /**
     * Returns one row holding 1 when any workspec row has a state outside the three listed values,
     * and 0 otherwise. The count covers the whole table before LIMIT 1 applies.
     */
    @JvmField var workSpecRunningQuery = "SELECT COUNT(*) > 0 FROM workspec WHERE state NOT IN (2, 3, 5) LIMIT 1"
    @JvmField var filenameKey: String = "filename"
    @JvmField var noSdkSpecifiedMessage = "No sdk specified"
    @JvmField var sdkNotInitializedMessage: String = "SDK has not been initialized"
    @JvmField var jdk8AlpnProviderCastError = "null cannot be cast to non-null type okhttp3.internal.platform.Jdk8WithJettyBootPlatform.AlpnProvider"
    @JvmField var ellipsis = "..."
    @JvmField var onAdViewAdDisplayedName = "onAdViewAdDisplayed"
    @JvmField var exponentialRetryName: String = "EXPONENTIAL_RETRY"
    /**
     * A fully qualified interface name held as text, so referring to it loads no class.
     * Class.forName on it throws ClassNotFoundException when that class is absent.
     */
    @JvmField var advertisingIdServiceName = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService"
    @JvmField var batteryNotLowTrackerName = "BatteryNotLowTracker"
    @JvmField var componentsPrefix = "com.google.firebase.components:"
    @JvmField var noAdViewKey: String = "no_ad_view"
    @JvmField var dotName = "dot"
    @JvmField var consentDeniedMessage = "Analytics storage consent denied. Returning null app instance id"
    @JvmField var proximityOnKey = "proximityOn"
    @JvmField var a01nString = "a01n"
    @JvmField var fortyOneString = "41"
    @JvmField var endTimeKey = "endTime"
    @JvmField var certDataServiceName = "com.google.android.gms.common.internal.ICertData"
    @JvmField var gcmSenderIdKey = "gcmSenderId"
    @JvmField var gapPerSpanSeparator = ", mGapPerSpan="
    @JvmField var resultCanceledName: String = "RESULT_CANCELED"
    @JvmField var clsExtension = ".cls"
    @JvmField var noString = "no"
    @JvmField var unknownBeanPrefixMessage = "Unknown Bean prefix for method: "
    @JvmField var invalidWireTypeMessage: String = "Protocol message tag had invalid wire type."
    @JvmField var jobServiceCalledMessage: String = "Local AppMeasurementJobService called. action"
    @JvmField var errorMessageKey: String = "error_message"
    @JvmField var pngFormatName = "PNG"
    @JvmField var resolutionKey: String = "resolution"
    @JvmField var callbacksNullMessage: String = "callbacks == null"
    @JvmField var dataKey: String = "data"
    @JvmField var nneWindDirection: String = "NNE"
    @JvmField var consentFlowInProgressMessage = "Consent flow already in progress for states: "
    @JvmField var slashSeparator: String = "/"
    @JvmField var zoneIdKey: String = "zone_id"
    /**
     * The 16-point compass code of about 25 degrees (north-northeast).
     */
    @JvmField var windDir25Degrees: String = "NNE"
}
