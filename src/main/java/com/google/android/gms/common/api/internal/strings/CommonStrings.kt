/*
 * Holds a shared table of string values, from MIME types, keys and config names to log and error
 * message texts, as fields of a single object. Each field is a @JvmField var, so Java code reads
 * and writes it as a plain static field with no getter, and any caller can reassign it for every
 * other reader. Values are set once when the object is first loaded, and nothing here computes or
 * checks them.
 */
package com.google.android.gms.common.api.internal.strings

object CommonStrings {
    /**
     * SOURCE_ALT and SOURCE hold the same text but are separate fields, so reassigning one leaves
     * the other unchanged.
     */
    @JvmField var SOURCE_ALT: String = "source"
    @JvmField var AUDIO_RAW_MIME: String = "audio/raw"
    @JvmField var TEMPERATURE: String = "temperature"
    @JvmField var CAF: String = "caf"
    /**
     * Ends with a colon and a space, so a caller can append the detail straight after it.
     */
    @JvmField var IMAGE_FETCH_FAILURE: String = "Failed to fetch image: "
    @JvmField var SOURCE: String = "source"
    @JvmField var EXPRESSION: String = "expression"
    @JvmField var THIS_PLACEHOLDER: String = "<this>"
    @JvmField var IE: String = "ie"
    @JvmField var ZZG: String = "zzg"
    @JvmField var TCF_CONFIG: String = "tcf_config"
    @JvmField var RU: String = "ru"
    @JvmField var V5: String = "V5"
    @JvmField var AD_ALREADY_SHOWING_MESSAGE: String = "Attempting to show ad when another fullscreen ad is already showing"
    @JvmField var CONFIG_LAST_MODIFIED_TIME: String = "config_last_modified_time"
    @JvmField var CHILD_EVENT_REGISTRATION: String = "ChildEventRegistration"
    @JvmField var AD_LOAD_FAILURE_LISTENER_MESSAGE: String = "Unable to notify listener about ad load failure"
    @JvmField var BILLING_CLIENT: String = "BillingClient"
    @JvmField var SYN_SUFFIX: String = "_syn"
    @JvmField var JOB_NODE_CAST_MESSAGE: String = "null cannot be cast to non-null type kotlinx.coroutines.JobNode"
    @JvmField var GBRAID_DEV_MEASUREMENT: String = "measurement.gbraid_campaign.gbraid.client.dev"
    @JvmField var INSTANT_APPS_ENABLED: String = "instant_apps_enabled"
    /**
     * A space then an opening parenthesis, meant to sit between two appended parts; the closing
     * parenthesis is not part of this value.
     */
    @JvmField var OPEN_PAREN_SPACE: String = " ("
    @JvmField var FILE_MANAGER: String = "FileManager"
    /**
     * Joined from five literals into one message string when the object loads.
     */
    @JvmField var SCROLL_CALLBACK_ERROR: String = "Cannot call this method in a scroll callback. Scroll callbacks might" +
            "be run during a measure & layout pass where you cannot change the" +
            "RecyclerView data. Any method call that might change the structure" +
            "of the RecyclerView or the adapter contents should be postponed to" +
            "the next frame."
    @JvmField var CONDITIONAL_PROPERTIES_TIMEOUT: String = "Timed out waiting for get conditional user properties"
    @JvmField var SEGMENT_TARGETING: String = "Segment Targeting"
    @JvmField var MISSING_REQUIRED_FIELDS_MESSAGE: String = "Message was missing required fields.  (Lite runtime could not " +
            "determine which fields were missing)."
    @JvmField var INITIALIZING: String = "INITIALIZING"
    @JvmField var SANTOS: String = "santos"
    @JvmField var CLICK: String = "click"
    /**
     * Opens a parenthesis it does not close, so the caller supplies the variant and the closing
     * text.
     */
    @JvmField var CHACHA20_POLY1305_PARAMS: String = "ChaCha20Poly1305 Parameters (variant: "
    @JvmField var UTF_32LE: String = "UTF-32LE"
    @JvmField var AUTO: String = "auto"
    @JvmField var V_SUFFIX: String = "_v"
    @JvmField var ARRAY_BASE_OFFSET: String = "arrayBaseOffset"
    @JvmField var BUILDER: String = "builder"
    @JvmField var POSTBACK_DISPATCH_ERROR: String = "Failed to dispatch postback. Error code: "
    @JvmField var HEALTH_EVENTS_SKIP_AL_KEY: String = "health_events_reporter_should_skip_al_events_in_max"
    @JvmField var EMPTY: String = ""
    @JvmField var NO_SDK_SPECIFIED: String = "No sdk specified"
    @JvmField var APPSET_API: String = "AppSet.API"
    @JvmField var GET_HEIGHT: String = "getHeight"
    @JvmField var AUTH_TOKEN_REVOKED: String = "Auth token revoked: "
    @JvmField var OBJ: String = "obj"
    @JvmField var sunnyKeywordSnowNightKey: String = "nt_flurries"
    @JvmField var wordThunderstormKey: String = "tstorms"
    /**
     * Holds digits as a String, so comparisons must be made against text, not an Int.
     */
    @JvmField var hourCodeSnowKey: String = "37"
    @JvmField var pCodeRainKey: String = "p12j"
}
