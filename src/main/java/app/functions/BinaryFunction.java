/*
 * Typed two-argument function contract whose result type feeds BaseFunction.
 */
package app.functions;

import app.runtime.BaseFunction;

public interface BinaryFunction<P1, P2, R> extends BaseFunction<R> {
    R invoke(P1 p1, P2 p2);
}
