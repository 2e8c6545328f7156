/*
 * Joins two generic contracts into one callback type and adds no members.
 */
package app.async;

import app.core.FunctionType;

public interface ResultCallback<T> extends BaseFragment<T>, FunctionType<T> {
}
