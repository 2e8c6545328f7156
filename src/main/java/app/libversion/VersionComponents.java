/*
 * Builds component definitions that contribute LibraryVersion entries to a set, either from a
 * fixed version string or from one read out of a Context at creation time. Context-based
 * definitions route through VersionComponentFactory, which calls back into createVersion and then
 * resolveVersion.
 */
package app.libversion;

import android.content.Context;

import app.components.ComponentDef;
import app.components.ComponentDependency;
import app.components.ComponentLookup;

public class VersionComponents {

    public interface VersionExtractor<T> {

        String extract(T arg);
    }

    public static ComponentDef<?> versionComponent(String name, String version) {
        // The LibraryVersion is created eagerly here, so the version string is fixed when the
        // definition is built.
        return ComponentDef.intoSet(LibraryVersion.create(name, version), LibraryVersion.class);
    }

    public static ComponentDef<?> contextVersionComponent(String name, VersionExtractor<Context> extractor) {
        // Declaring Context as a required dependency is what lets resolveVersion fetch it from the
        // container later.
        return ComponentDef.intoSetBuilder(LibraryVersion.class).add(ComponentDependency.required(Context.class)).factory(new VersionComponentFactory(name, extractor)).build();
    }

    public static LibraryVersion createVersion(String libraryName, VersionExtractor extractor, ComponentLookup container) {
        return resolveVersion(libraryName, extractor, container);
    }

    private static LibraryVersion resolveVersion(String libraryName, VersionExtractor extractor, ComponentLookup container) {
        // Looks up the Context, hands it to the extractor, and pairs the extracted string with
        // libraryName.
        return LibraryVersion.create(libraryName, extractor.extract((Context) container.get(Context.class)));
    }
}
