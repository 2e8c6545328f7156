package app.async;

/**
 * Marker supertype of ValueSupplier. It declares nothing; ValueSupplier declares get().
 */
public interface DefaultProvider<T> {
}
