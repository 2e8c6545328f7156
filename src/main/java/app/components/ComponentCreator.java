package app.components;

/**
 * Builds a component's instance once its dependencies can be looked up in the container.
 */
public interface ComponentCreator {
    Object create(ComponentLookup container);
}
