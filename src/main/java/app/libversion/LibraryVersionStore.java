package app.libversion;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide store of library versions, read again on every VersionInfoImpl.describeVersions
 * call.
 */
public class LibraryVersionStore {
    private static final LibraryVersionStore instance = new LibraryVersionStore();
    private final Set<LibraryVersion> versions = new HashSet<>();

    LibraryVersionStore() {
    }

    public static LibraryVersionStore getInstance() {
        return instance;
    }

    /**
     * A read-only view of the stored versions.
     */
    public Set<LibraryVersion> getVersions() {
        return Collections.unmodifiableSet(versions);
    }
}
