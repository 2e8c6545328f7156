/*
 * Holds string values shared across the program in one Kotlin object, a single instance created on
 * first access. Every entry is a @JvmField var, so Java code reads and writes it as a public
 * static field with no getter or setter. Any assignment at runtime changes the value every later
 * reader sees.
 */
package app.constants2

/**
 * Shared string constants.
 */
object AppStrings {

    /**
     * Declared var rather than const, so the value is not inlined at compile time and a
     * reassignment reaches all uses.
     */
    @JvmField
    var initStatusKey = "init_status"

    /** AE extension */
    @JvmField
    var fileSuffixAe = ".ae"

    @JvmField
    var scheduleAdHiddenOnDismissKey = "schedule_ad_hidden_on_ad_dismiss"

    /**
     * Ends in a space with no closing punctuation, so any text concatenated after it reads as part
     * of the same sentence.
     */
    @JvmField
    var userIdFileReadError = "Could not read user ID file in "

    @JvmField
    var epochDateTime = "EpochDateTime"

    @JvmField
    var googleCnPackage = "cn.google"

    @JvmField
    var mediationWaterfallWinnerTracker = "MediationWaterfallWinnerTracker"

    @JvmField
    var mediaErrorPrefix = "Encountered media error: "

    @JvmField
    var dtsHdLbrMimeType = "audio/vnd.dts.hd;profile=lbr"

    /**
     * Opens a brace and ends with an equals sign, so the caller must append the value and close
     * the brace itself.
     */
    @JvmField
    var networkConnectionInfoPrefix = "NetworkConnectionInfo{networkType="

    @JvmField
    var thisPlaceholder = "<this>"
    @JvmField
    var arrayCastErrorMessage = "null cannot be cast to non-null type kotlin.Array<T of kotlin.collections.ArraysKt__ArraysJVMKt.toTypedArray>"
    /**
     * Starts with a comma and space and ends with '=', the shape of one key=value field joined
     * onto earlier text.
     */
    @JvmField
    var countdownStepMillisLabel = ", countdownStepMillis="
    @JvmField
    var amMarker = "am"
    @JvmField
    var fileRemoveErrorPrefix = "Failed to remove file "
    @JvmField
    var longType = "LONG"
    @JvmField
    var procSelfFdPath = "/proc/self/fd/"
    @JvmField
    var ellipsisSuffix = "'..."
    @JvmField
    var idleDisconnectMillisKey = "measurement.service_client.idle_disconnect_millis"
    @JvmField
    var areaLabel = "Area"
    @JvmField
    var unnamedTokenZ = "c01n"
    @JvmField
    var userSessionType = "USER_SESSION"
    @JvmField
    var emptyString = ""
    @JvmField
    var okStatus = "ok"
    @JvmField
    var japaneseLanguageCode = "ja"
    @JvmField
    var adLabel = ", ad="
    @JvmField
    var libgav1LoadedMessage = "Loaded Libgav1VideoRenderer."
    @JvmField
    var applovinHtmlCachePrefix = "com.applovin.sdk.caching.html."
    @JvmField
    var nameLabel = " name="
    @JvmField
    var bodyTag = "body"
    @JvmField
    var idAttribute = "id"
    @JvmField
    var actionExecutionCompletedType = "ACTION_EXECUTION_COMPLETED"
    @JvmField
    var blankString = ""
    @JvmField
    var soLoaderName = "SoLoader"
    @JvmField
    var adWebViewInitError = "Failed to initialize AdWebView"
    @JvmField
    var windowInsetsCompatName = "WindowInsetsCompat"
    @JvmField
    var adapterVersionKey = "adapter_version"
    @JvmField
    var recyclerNoLayoutManagerError = "RecyclerView has no LayoutManager"
    @JvmField
    var gdprApplicabilityLabel = "GDPR APPLICABILITY"
    /**
     * Each field is read when used, so a value assigned earlier at runtime replaces this default.
     */
    @JvmField
    var removeFileAfterCacheFailKey = "removeFileAfterCacheFail"
}
