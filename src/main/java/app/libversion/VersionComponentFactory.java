/*
 * ComponentCreator that defers building a LibraryVersion until the container asks for it,
 * forwarding the stored name and extractor to VersionComponents.createVersion.
 */
package app.libversion;

import app.components.ComponentCreator;
import app.components.ComponentLookup;

public final class VersionComponentFactory implements ComponentCreator {
    public final String name;
    public final VersionComponents.VersionExtractor extractor;

    public VersionComponentFactory(String name, VersionComponents.VersionExtractor extractor) {
        this.name = name;
        this.extractor = extractor;
    }

    @Override
    public final Object create(ComponentLookup container) {
        // The container passed here supplies the Context that the extractor reads the version
        // from.
        return VersionComponents.createVersion(this.name, this.extractor, container);
    }
}
