/*
 * Lifecycle hooks whose defaults do nothing. awaitState returns Unit at once, without suspending.
 */
package coil.request;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public interface LifecycleCallbacks {

    default Object awaitState(Continuation completion) {
        return Unit.INSTANCE;
    }

    default void complete() {}

    default void start() {}
}
