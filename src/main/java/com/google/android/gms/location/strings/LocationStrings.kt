/*
 * Holds another set of shared string values, such as message prefixes, keys, method names, and
 * protocol and algorithm names, as @JvmField var fields of one object that Java reads and can
 * reassign as static fields. Values are fixed at first load and change only if a caller assigns
 * them.
 */
package com.google.android.gms.location.strings

object LocationStrings {
    @JvmField var AC_STRING_INVALID_MESSAGE: String = "AC string is not valid or AppLovin was not listed on the CMP " +
            "flow - no consent update"
    /**
     * Opens a single quote that the caller must close after the token text.
     */
    @JvmField var DECODE_TOKEN_ERROR_PREFIX: String = "Unable to decode token '"
    /**
     * UNSET_ALT and UNSET hold equal text in two independent fields, so reassigning one does not
     * change the other.
     */
    @JvmField var UNSET_ALT: String = "unset"
    @JvmField var MEDIATION_AD_LOAD_MANAGER: String = "MediationAdLoadManager"
    @JvmField var PS_CAPG: String = "ps_capg"
    @JvmField var NDUST: String = "ndust"
    /**
     * Holds digits as text, so it matches a String, not the number.
     */
    @JvmField var SEVENTY_THREE: String = "73"
    @JvmField var INITIALIZE_TWICE_MESSAGE: String = "Can't initialize twice"
    @JvmField var GBRAID_SERVICE: String = "measurement.gbraid_campaign.gbraid.service"
    @JvmField var UNKNOWN_URL_PREFIX: String = "Unknown URL: "
    @JvmField var QQ3: String = "qq3"
    @JvmField var TLS_V1_1: String = "TLSv1.1"
    @JvmField var SPACE: String = " "
    @JvmField var AD_VIEW_COLLAPSED: String = "AdView collapsed"
    @JvmField var MODERATE: String = "moderate"
    @JvmField var UNSET: String = "unset"
    @JvmField var CUSTOM_TABS_OTHER_URLS: String = "android.support.customtabs.otherurls.URL"
    /**
     * Starts with a comma and a space, for appending after an earlier field in a longer string.
     */
    @JvmField var FADE_IN_DURATION_SUFFIX: String = ", fadeInDurationMillis="
    @JvmField var RESUME_BEFORE_INVOKE_MESSAGE: String = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var SQLITE_DATABASE: String = "sqLiteDatabase"
    @JvmField var CONFIGURATION: String = "configuration"
    @JvmField var CR: String = "cr"
    @JvmField var EMPTY: String = ""
    @JvmField var CONTEXT: String = "context"
    @JvmField var AT_INDEX_PREFIX: String = "at index "
    @JvmField var CLS_EXTENSION: String = ".cls"
    @JvmField var DELEGATE_COMPARATOR_MISSING: String = "Delegate comparator is missing"
    @JvmField var PARAMS_PREFIX: String = "params_"
    @JvmField var SHIPPING_TIER: String = "shipping_tier"
    @JvmField var PARTNER_NAME: String = "partnerName"
    @JvmField var SET_ALPN_PROTOCOLS: String = "setAlpnProtocols"
    @JvmField var AWAITING_PREFIX: String = "Awaiting "
    @JvmField var DISABLED: String = "DISABLED"
    @JvmField var SPEED: String = "Speed"
    @JvmField var AES256_SIV: String = "AES256_SIV"
}
