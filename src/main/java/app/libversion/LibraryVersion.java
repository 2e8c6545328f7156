package app.libversion;

/**
 * A library name with its version.
 */
public abstract class LibraryVersion {
    /**
     * Both arguments must be non-null.
     */
    static LibraryVersion create(String libraryName, String version) {
        return new LibraryVersionValue(libraryName, version);
    }

    public abstract String getLibraryName();

    public abstract String getVersion();
}
