/*
 * Typed one-argument function contract whose result type feeds BaseFunction.
 */
package app.functions;

import app.runtime.BaseFunction;

public interface UnaryFunction<P1, R> extends BaseFunction<R> {
    R invoke(P1 p1);
}
