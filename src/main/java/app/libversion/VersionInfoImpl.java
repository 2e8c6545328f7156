/*
 * Produces a single text line listing library versions: names and versions collected from the
 * component container are formatted once at construction, and entries from LibraryVersionStore are
 * appended on each describeVersions call. getComponent declares the dependency on the
 * LibraryVersion set so the container hands that set to createVersionInfo.
 */
package app.libversion;

import java.util.Iterator;
import java.util.Set;

import app.components.ComponentCreator;
import app.components.ComponentDef;
import app.components.ComponentDependency;
import app.components.ComponentLookup;

public class VersionInfoImpl implements VersionInfo {
    /**
     * Preformatted text of the injected set, built once in the constructor.
     */
    private final String libraryVersions;
    private final LibraryVersionStore versionStore;

    public static ComponentDef<VersionInfo> getComponent() {
        return ComponentDef.builder(VersionInfo.class).add(ComponentDependency.setOf(LibraryVersion.class)).factory(new ComponentCreator() {
            @Override
            public final Object create(ComponentLookup container) {
                return VersionInfoImpl.createVersionInfo(container);
            }
        }).build();
    }

    private static VersionInfo createVersionInfo(ComponentLookup container) {
        // Combines the container's LibraryVersion set with the process-wide store instance.
        return new VersionInfoImpl(container.setOf(LibraryVersion.class), LibraryVersionStore.getInstance());
    }

    VersionInfoImpl(Set<LibraryVersion> libraryVersions, LibraryVersionStore versionStore) {
        this.libraryVersions = formatVersions(libraryVersions);
        this.versionStore = versionStore;
    }

    /**
     * Joins entries as "name/version" separated by single spaces, with no trailing space; for
     * example, entries (a, 1) and (b, 2) give "a/1 b/2", and an empty set gives an empty string.
     * Order follows the set's iterator.
     */
    private static String formatVersions(Set<LibraryVersion> libraryVersions) {
        StringBuilder builder = new StringBuilder();
        Iterator<LibraryVersion> iterator = libraryVersions.iterator();
        while (iterator.hasNext()) {
            LibraryVersion libraryVersion = iterator.next();
            builder.append(libraryVersion.getLibraryName());
            builder.append('/');
            builder.append(libraryVersion.getVersion());
            // The separator is added only when another entry follows.
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    @Override
    public String describeVersions() {
        // The store is consulted on every call, so versions added to it after construction still
        // appear.
        if (this.versionStore.getVersions().isEmpty()) {
            return this.libraryVersions;
        }
        // For example, "a/1" plus a store holding (c, 3) yields "a/1 c/3".
        return this.libraryVersions + " " + formatVersions(this.versionStore.getVersions());
    }
}
