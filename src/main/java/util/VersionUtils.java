package util;

import android.os.Build;

/**
 * API level checks against the running device.
 */
public final class VersionUtils {
    private VersionUtils() {
    }

    /**
     * True on Android 4.4 (API 19) and later.
     */
    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * True on Android 8.0 (API 26) and later.
     */
    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
