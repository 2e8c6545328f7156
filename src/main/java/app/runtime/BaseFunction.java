package app.runtime;

/**
 * Common supertype of the function types in app.functions (NullaryFunction ... QuaternaryFunction).
 * It declares nothing; each subtype declares its own invoke.
 */
public interface BaseFunction<R> {
}
