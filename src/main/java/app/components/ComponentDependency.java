package app.components;

/**
 * One dependency a component declares: a single required instance, or the set of all
 * contributions of a type.
 */
public final class ComponentDependency {
    private final Class<?> type;
    private final boolean set;

    private ComponentDependency(Class<?> type, boolean set) {
        this.type = type;
        this.set = set;
    }

    public static ComponentDependency required(Class<?> type) {
        return new ComponentDependency(type, false);
    }

    public static ComponentDependency setOf(Class<?> type) {
        return new ComponentDependency(type, true);
    }
}
