/*
 * Shared string constants of many kinds, such as map keys, log and error messages, SQL fragments
 * and regular expressions. All are set once in the static initializer when the class is first
 * used. The fields are not final, so a reassignment anywhere changes the value seen by every
 * reader.
 */
package app.dispatch.strings;

public class AppStrings {
    public static String startedAtKey;
    public static String iwKey;
    public static String windSpeedKey;
    public static String connectedState;
    public static String widthSeparator;
    public static String todayWeatherAccuKey;
    public static String noPaddingMode;
    public static String utmContentKey;
    public static String thisPlaceholder;
    public static String urlSafePattern;
    public static String tileProviderDelegateName;
    public static String tagTooSmallMessage;
    public static String mediationAdapterWrapperName;
    public static String constraintsChangedAction;
    public static String interruptedSuffix;
    public static String activityOptionsExtra;
    public static String mtlKey;
    public static String dependencyPrerequisiteQuery;
    public static String networkNameKey;
    public static String verboseLoggingMessage;
    public static String weatherInfoExtra;
    public static String notConnectedMessage;
    public static String initialCapacityKey;
    public static String stateSuffix;
    public static String fzraraKey;
    public static String mvrApiVersion;
    public static String viewHolderDetachedMessage;
    public static String degreesKey;
    public static String classNotFoundFormat;
    public static String videoButtonForwardKey;
    public static String rainAndSnowKey;
    public static String appOpenDisplayFailedEvent;
    public static String jsTagAdKey;
    public static String emptyString;
    public static String cacheCompanionAdKey;
    public static String videoButtonTemplateErrorMessage;
    public static String thisPlaceholderAlt;
    public static String commaWhitespacePattern;
    public static String doubleType;
    public static String cursorInvalidMessage;
    public static String nullString;
    public static String commandersActCmpName;
    public static String workRequestParam;
    public static String protoFallbackMessage;
    public static String offerTokenKey;
    public static String linkKey;
    public static String scriptTagPlaceholder;
    public static String fileSystemBadStateMessage;
    public static String sizeSeparator;
    public static String rowidQuery;
    public static String requestKey;
    public static String audioType;
    public static String adapterNoClassMessage;
    public static String timedOutEventParamsKey;
    public static String windDirectionKey;
    public static String PLACEMANAGER_WEATHERINFO_EXTRA;

    static {
        startedAtKey = "startedAt";
        iwKey = "iw";
        windSpeedKey = "windSpeed";
        connectedState = "CONNECTED";
        // Prefixed with a comma and space so it can follow earlier text, e.g. "size=3" +
        // widthSeparator + 10 gives "size=3, width=10".
        widthSeparator = ", width=";
        todayWeatherAccuKey = "TODAY_WEATHER_ACCU";
        noPaddingMode = "NoPadding";
        utmContentKey = "utm_content";
        thisPlaceholder = "<this>";
        // As a regex, this matches one or more of digits, ASCII letters, '-', '.', '_' or '~'. The
        // doubled backslashes become single escapes, so "a-b_c" matches whole but "a b" does not.
        urlSafePattern = "([0-9a-zA-Z\\-\\.\\_~])+";
        tileProviderDelegateName = "com.google.android.gms.maps.model.internal.ITileProviderDelegate";
        tagTooSmallMessage = "tag size too small, need at least 10 bytes";
        mediationAdapterWrapperName = "MediationAdapterWrapper";
        constraintsChangedAction = "ACTION_CONSTRAINTS_CHANGED";
        // Starts with a closing quote, so it follows a quoted name, e.g. "Task 'sync" +
        // interruptedSuffix gives "Task 'sync' interrupted".
        interruptedSuffix = "' interrupted";
        activityOptionsExtra = "androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE";
        mtlKey = "mtl";
        // Has one '?' placeholder, so exactly one argument must be bound when the query runs.
        dependencyPrerequisiteQuery = "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?";
        networkNameKey = "network_name";
        verboseLoggingMessage = "Ignoring setting of verbose logging - it is configured from Android manifest already.";
        weatherInfoExtra = "extra_weatherinfo";
        notConnectedMessage = "Not connected. Call connect() and wait for onConnected() to be called.";
        initialCapacityKey = "initialCapacity";
        // Begins with ')' so it closes a parenthesis opened in earlier text, as in
        // "job(3).state:".
        stateSuffix = ").state:";
        fzraraKey = "fzrara";
        mvrApiVersion = "2.0/mvr";
        viewHolderDetachedMessage = ". ViewHolders should be fully detached before resetting.";
        degreesKey = "Degrees";
        // A String.format pattern: formatting it with "Foo" gives "Class Foo is not found."
        classNotFoundFormat = "Class %s is not found.";
        videoButtonForwardKey = "forward_javascript_to_webview_video_button";
        rainAndSnowKey = "rainandsnow";
        appOpenDisplayFailedEvent = "onAppOpenAdDisplayFailed";
        jsTagAdKey = "is_js_tag_ad";
        emptyString = "";
        cacheCompanionAdKey = "cache_companion_ad";
        videoButtonTemplateErrorMessage = "Attempting to report a template error from video button...";
        // Same text as thisPlaceholder; both are literals, so Java interns them and they are the
        // same String object.
        thisPlaceholderAlt = "<this>";
        // Splitting "a, b,c" on this regex gives "a", "b" and "c", dropping the spaces after each
        // comma.
        commaWhitespacePattern = ",\\s*";
        doubleType = "double";
        cursorInvalidMessage = "this should only be called when the cursor is valid";
        // The four-letter text, not a null reference.
        nullString = "null";
        commandersActCmpName = "Commanders Act CMP";
        // The '$' is literal text, because Java string literals do no interpolation.
        workRequestParam = "$workRequest";
        protoFallbackMessage = "platform method missing - proto runtime falling back to safer methods: ";
        offerTokenKey = "offerToken";
        linkKey = "link";
        scriptTagPlaceholder = "<G-SCRIPT_TAG>";
        fileSystemBadStateMessage = "The file system on the device is in a bad state. WorkManager cannot access the app's internal data store.";
        sizeSeparator = ", Size:";
        // Not a complete statement: a condition fragment with one '?' parameter.
        rowidQuery = "rowid <= ?";
        requestKey = "request";
        audioType = "audio";
        adapterNoClassMessage = "Failed to create adapter instance. No class name provided";
        timedOutEventParamsKey = "timed_out_event_params";
        // Holds the same text as degreesKey, so both name one key.
        windDirectionKey = "Degrees";
        // Same text as weatherInfoExtra: HourlyActivity reads the extra back as "extra_weatherinfo".
        PLACEMANAGER_WEATHERINFO_EXTRA = "extra_weatherinfo";
    }
}
