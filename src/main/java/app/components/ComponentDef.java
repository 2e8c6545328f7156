package app.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Declares a component: the type it provides, what it depends on, and the creator that builds it.
 * A set component is one contribution to the set of its type rather than the single instance.
 */
public final class ComponentDef<T> {
    private final Class<T> type;
    private final List<ComponentDependency> dependencies;
    private final ComponentCreator factory;
    private final boolean intoSet;

    private ComponentDef(Class<T> type, List<ComponentDependency> dependencies, ComponentCreator factory, boolean intoSet) {
        this.type = type;
        this.dependencies = Collections.unmodifiableList(new ArrayList<>(dependencies));
        this.factory = factory;
        this.intoSet = intoSet;
    }

    public static <T> Builder<T> builder(Class<T> type) {
        return new Builder<>(type, false);
    }

    public static <T> Builder<T> intoSetBuilder(Class<T> type) {
        return new Builder<>(type, true);
    }

    /**
     * A set contribution with no dependencies whose instance is value itself.
     */
    public static <T> ComponentDef<T> intoSet(final T value, Class<T> type) {
        return intoSetBuilder(type).factory(new ComponentCreator() {
            @Override
            public Object create(ComponentLookup container) {
                return value;
            }
        }).build();
    }

    public static final class Builder<T> {
        private final Class<T> type;
        private final boolean intoSet;
        private final List<ComponentDependency> dependencies = new ArrayList<>();
        private ComponentCreator factory;

        private Builder(Class<T> type, boolean intoSet) {
            this.type = type;
            this.intoSet = intoSet;
        }

        public Builder<T> add(ComponentDependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(ComponentCreator factory) {
            this.factory = factory;
            return this;
        }

        /**
         * Throws IllegalStateException when no factory was set.
         */
        public ComponentDef<T> build() {
            if (factory == null) {
                throw new IllegalStateException("Missing required property: factory.");
            }
            return new ComponentDef<>(type, dependencies, factory, intoSet);
        }
    }
}
