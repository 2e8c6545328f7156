/*
 * Typed function contract that takes no arguments and returns its result.
 */
package app.functions;

import app.runtime.BaseFunction;

public interface NullaryFunction<R> extends BaseFunction<R> {
    R invoke();
}
