/*
 * Reads the runtime version string and returns null when RuntimeVersion cannot be loaded, so
 * callers must handle null.
 */
package app.libversion;

import app.runtime.RuntimeVersion;

public final class VersionProbe {
    public static String readVersion() {
        try {
            return RuntimeVersion.current.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
