/*
 * Typed four-argument function contract whose result type feeds BaseFunction.
 */
package app.functions;

import app.runtime.BaseFunction;

public interface QuaternaryFunction<P1, P2, P3, P4, R> extends BaseFunction<R> {
    R invoke(P1 p1, P2 p2, P3 p3, P4 p4);
}
