/*
 * Stores a further set of text constants (separators, keys, type and component names, format
 * patterns, locale and ABI codes, and user-facing or log messages) as @JvmField var fields on a
 * singleton object. Java code reads and assigns each one as a static field. All values are
 * literals, and equal ones such as stateKey and stateName remain separate fields.
 */
package app.messages

object SdkStrings {
    @JvmField var colonSeparator: String = ":"
    @JvmField var servedViewFieldName: String = "mServedView"
    @JvmField var cmpNotIntegratedMessage: String = "A supported CMP is not integrated"
    @JvmField var androidAssetPrefix: String = "/android_asset/"
    @JvmField var quoteCloseMarker = "`)"
    @JvmField var detailsKey: String = "details"
    @JvmField var stateKey: String = "state"
    @JvmField var toIntSuffix = " to int"
    @JvmField var acceptEncodingHeader: String = "Accept-Encoding"
    @JvmField var emptyString = ""
    @JvmField var appName = "app"
    @JvmField var threadPrefix = "Thread "
    @JvmField var billingClientName = "BillingClient"
    @JvmField var intTypeName: String = "INT"
    @JvmField var minimumRetentionDurationKey: String = "minimum_retention_duration"
    @JvmField var codeKey: String = "code"
    @JvmField var wmoCode = "WMO"
    @JvmField var zeroString = "0"
    @JvmField var dispatchedContinuationCastError = "null cannot be cast to non-null type kotlinx.coroutines.internal.DispatchedContinuation<T of kotlinx.coroutines.DispatchedTaskKt.resume>"
    @JvmField var caughtThrowableMessage: String = "Caught Throwable."
    /**
     * Expects four arguments in order: two integers, any value for %s, and an integer. For
     * example, 12, 3, "x" and 40 give "Persisted a total of 12 rows and deleted 3 rows for a set
     * at x in 40ms", and too few arguments throw MissingFormatArgumentException.
     */
    @JvmField var persistedRowsFormat = "Persisted a total of %d rows and deleted %d rows for a set at %s in %dms"
    @JvmField var missingPropertiesMessage: String = "Missing required properties:"
    @JvmField var nString = "n"
    @JvmField var wrapperName = "Wrapper"
    @JvmField var updatingScionMessage = "Updating Scion state (FE)"
    @JvmField var proxyPackageVersionKey: String = "proxyPackageVersion"
    @JvmField var booleanTypeName: String = "boolean"
    @JvmField var greyName = "grey"
    @JvmField var emojiFontUnavailableMessage = "EmojiCompat font provider not available on this device."
    @JvmField var p24jString = "p24j"
    @JvmField var blackberryAppWorldPackage = "net.rim.bb.appworld"
    @JvmField var staleDataDeletionIntervalKey: String = "measurement.upload.stale_data_deletion_interval"
    @JvmField var serverUnavailableMessage = "The server is temporarily unavailable. Try again in a few minutes."
    /**
     * Equality checks on this text match only "x86", not "x86_64".
     */
    @JvmField var x86Abi = "x86"
    @JvmField var thisReceiverName = "<this>"
    /**
     * Starts with a literal percent sign, so appending it after the number 42 reads "42%,
     * elapsedTime: ".
     */
    @JvmField var elapsedTimeSuffix = "%, elapsedTime: "
    @JvmField var uint32ListPackedName = "UINT32_LIST_PACKED"
    @JvmField var rainNightIcon = "rain-night"
    @JvmField var firingPrefix = "Firing "
    @JvmField var icySnowIcon = "an_icy_mix_changing_to_snow"
    @JvmField var cacheImageResourceName = "cacheImageResource"
    @JvmField var valueSeparator = ", value="
    @JvmField var lastTemplateVersionKey: String = "last_template_version"
    @JvmField var createDirectoriesFailedMessage = "Failed to create directories for "
    /**
     * Uses the hyphenated language-tag form: Locale.forLanguageTag gives language zh and country
     * TW, whereas the underscore form zh_TW is what Locale.toString produces.
     */
    @JvmField var zhTwLocale = "zh-TW"
    @JvmField var stateName: String = "state"
    @JvmField var commandHandlerName: String = "CommandHandler"
    @JvmField var millisecondsUnit = "ms"
    @JvmField var windowFocusChangedScript: String = "javascript:al_onWindowFocusChanged( "
    @JvmField var notAvailableSeparator = " is not available: "
    @JvmField var operationCanceledMessage = "The operation has been canceled."
    @JvmField var unexpectedCapacityMessage: String = "unexpected capacity"
}
