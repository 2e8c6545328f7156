/*
 * Holds shared text constants (markup patterns, SQL, messages, keys, codes and labels) as public
 * fields of a singleton object. Each field is a @JvmField var, so Java code reads and assigns it
 * as a static field with no getter, and any reassignment is seen by every later reader. Every
 * initializer is a literal. Fields with equal text, such as ltCode and lithuanianCode, stay
 * independent when one of them is changed.
 */
package ads.mediation

object MediationStrings {
    /**
     * Matches only a self-closing head tag: "<head/>" gives group 1 "head" and a null group 2, and
     * "<head lang=x/>" gives group 2 " lang=x". A plain "<head>" does not match, because the
     * pattern needs "/>".
     */
    @JvmField var headTagRegex: String = "<(head)( [^>]*)?/>"
    @JvmField var thisReceiverLabel = "<this>"
    @JvmField var unregisteredName = "UNREGISTERED"
    @JvmField var adValuesKey: String = "ad_values"
    /**
     * Gives every row whose content_uri_triggers is NULL a zero-length blob literal. The WHERE
     * clause leaves rows that already hold a value untouched.
     */
    @JvmField var updateContentUriTriggersQuery: String = "UPDATE workspec SET content_uri_triggers = x'' WHERE content_uri_triggers is NULL"
    @JvmField var analyticsStorageDeniedMessage: String = "Analytics Storage consent is not granted"
    @JvmField var coroutineContextElementCastError = "null cannot be cast to non-null type kotlin.coroutines.CoroutineContext.Element"
    @JvmField var vertexTexCoordsShader: String = "attribute vec2 aTexCoords;"
    @JvmField var cvCode = "CV"
    @JvmField var retrieveTopicsFailedMessage = "Failed to retrieve topics"
    @JvmField var vastVideoFileName = "VastVideoFile"
    @JvmField var textViewName = "TextView"
    @JvmField var queryExecutorName: String = "queryExecutor"
    /**
     * Ends with an opening quote, so the tag text, a closing quote and closeBraceSuffix must
     * follow. For example, the tag x gives "MediationAdapterWrapper{adapterTag='x'}".
     */
    @JvmField var mediationAdapterWrapperPrefix = "MediationAdapterWrapper{adapterTag='"
    @JvmField var pathSeparator = "/"
    @JvmField var cachingVideoMessage = "Caching video file "
    @JvmField var hevcMimeType = "video/hevc"
    @JvmField var hashSeparator: String = " #"
    @JvmField var thisKeyword = "this"
    @JvmField var emptyLabel = ""
    @JvmField var adDisplayFailedMessage: String = "Ad failed to display! Please disable the \"Don't Keep Activities\" setting in your developer settings!"
    @JvmField var httpsPrefix = "https://"
    @JvmField var interiaCmpName = "Interia CMP"
    @JvmField var ellipsisLabel = "..."
    @JvmField var spoCode = "spo"
    @JvmField var ozoneName = "ozone"
    @JvmField var idKey: String = "id"
    @JvmField var closeBraceSuffix = "}"
    @JvmField var adVersionPath = "4.0/ad"
    @JvmField var mediumName = "medium"
    @JvmField var suBinaryPath = "/system/xbin/su"
    @JvmField var activeName = "Active"
    @JvmField var imagePipelineName = "imagepipeline"
    @JvmField var appSetServiceName = "com.google.android.gms.appset.AppSet"
    @JvmField var interstitialHiddenMessage = ": interstitial ad hidden with extra info "
    @JvmField var partlyCloudyIcon = "nt_partlycloudy"
    @JvmField var windowName: String = "window"
    @JvmField var urCode = "ur"
    @JvmField var firebaseAppDeletedMessage: String = "FirebaseApp was deleted"
    @JvmField var unwantedGapAfterSeparator = ", mHasUnwantedGapAfter="
    @JvmField var ltCode = "lt"
    @JvmField var billingUnavailableMessage = "Billing service unavailable on device."
    @JvmField var pgn611String = "PGN611"
    @JvmField var readerFrozenMessage: String = "Reader needs to be frozen before read operations can be called"
    @JvmField var userIdLabel = "User ID"
    @JvmField var lithuanianCode = "lt"
}
