/*
 * Immutable name/version pair implementing LibraryVersion, with value-based equality against any
 * LibraryVersion. The constructor rejects null for both fields, so equals, hashCode and toString
 * can dereference them without checks.
 */
package app.libversion;

import app.strings.LanguageCodes;

import java.util.Objects;

final class LibraryVersionValue extends LibraryVersion {
    private final String libraryName;
    private final String version;

    LibraryVersionValue(String libraryName, String version) {
        Objects.requireNonNull(libraryName, "Null libraryName");
        this.libraryName = libraryName;
        Objects.requireNonNull(version, "Null version");
        this.version = version;
    }

    @Override
    public String getLibraryName() {
        return this.libraryName;
    }

    @Override
    public String getVersion() {
        return this.version;
    }

    @Override
    public boolean equals(Object o) {
        // Starts as true and is cleared only when either the name or the version differs.
        boolean z = true;
        if (o == this) {
            return true;
        }
        // Accepts any LibraryVersion implementation, so equality is decided by getLibraryName and
        // getVersion alone, not by concrete class.
        if (!(o instanceof LibraryVersion)) {
            return false;
        }
        LibraryVersion libraryVersion = (LibraryVersion) o;
        if (!this.libraryName.equals(libraryVersion.getLibraryName()) || !this.version.equals(libraryVersion.getVersion())) {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // Mixes both fields so that two instances that are equal by name and version always hash
        // alike, keeping hashCode consistent with equals.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + LanguageCodes.versionSeparator + this.version + "}";
    }
}
