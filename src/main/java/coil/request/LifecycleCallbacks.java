package coil.request;

import core.RequestContinuation;

import kotlin.Unit;

/**
 * Every method has a no-op default. awaitState returns Unit at once, so an implementation that
 * does not override it never suspends.
 */
public interface LifecycleCallbacks {

    default Object awaitState(RequestContinuation completion) {
        return Unit.INSTANCE;
    }

    default void complete() {}

    default void start() {}
}
