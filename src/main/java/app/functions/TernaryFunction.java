/*
 * Three-parameter function type marker; unlike its siblings, it adds no invoke method.
 */
package app.functions;

import app.runtime.BaseFunction;

public interface TernaryFunction<P1, P2, P3, R> extends BaseFunction<R> {}
