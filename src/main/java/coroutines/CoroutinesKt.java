/*
 * Static helpers that forward coroutine operations to CoroutineIntrinsicsJvm and
 * CoroutineIntrinsics.
 */
package coroutines;

import app.functions.BinaryFunction;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public final class CoroutinesKt extends CoroutineIntrinsics {

    /**
     * Despite its name, this returns whatever CoroutineIntrinsicsJvm.createCoroutine builds from
     * the function, receiver and completion.
     */
    public static <R, T> Continuation<Unit> startCoroutine(BinaryFunction<? super R, ? super Continuation<? super T>, ? extends Object> binaryFunction, R r, Continuation<? super T> continued) {
        return CoroutineIntrinsicsJvm.createCoroutine(binaryFunction, r, continued);
    }

    public static <T> Continuation<T> intercepted(Continuation<? super T> continuation) {
        return CoroutineIntrinsicsJvm.intercepted(continuation);
    }

    /**
     * Callers compare results against this marker to see whether a call suspended.
     */
    public static Object getCoroutineSuspended() {
        return CoroutineIntrinsics.getCoroutineSuspended();
    }
}
