package app.async;

/**
 * Marker supertype joined into ResultCallback. It declares nothing.
 */
public interface BaseFragment<T> {
}
