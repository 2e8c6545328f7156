package app.components;

import java.util.Set;

/**
 * The container as seen by a ComponentCreator: it hands out the declared dependencies.
 */
public interface ComponentLookup {
    /**
     * The single component registered for type.
     */
    Object get(Class<?> type);

    /**
     * Every component contributed into the set of type; empty when there is none.
     */
    <T> Set<T> setOf(Class<T> type);
}
