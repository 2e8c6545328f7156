package app.core;

/**
 * Marker supertype joined into ResultCallback. It declares nothing.
 */
public interface FunctionType<T> {
}
