package app.runtime;

import kotlin.KotlinVersion;

/**
 * Version of the Kotlin runtime on the class path, read by VersionProbe.
 */
public final class RuntimeVersion {
    public static final RuntimeVersion current = new RuntimeVersion();

    private RuntimeVersion() {
    }

    /**
     * "major.minor.patch" of the loaded kotlin-stdlib.
     */
    @Override
    public String toString() {
        return KotlinVersion.CURRENT.toString();
    }
}
