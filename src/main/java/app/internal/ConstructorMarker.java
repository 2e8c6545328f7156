package app.internal;

/**
 * Extra parameter type that tells a synthetic constructor apart from the real one. Never
 * instantiated; callers pass null.
 */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
