/*
 * Joins two supplier contracts and declares a no-argument get that returns a T.
 */
package app.async;

import app.functions.NullaryFunction;

public interface ValueSupplier<T> extends DefaultProvider<T>, NullaryFunction<T> {
    T get();
}
