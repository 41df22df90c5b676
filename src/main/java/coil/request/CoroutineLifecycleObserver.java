/*
 * Ties a cancellable task to an Android Lifecycle. When the lifecycle reports destroy, the task is
 * cancelled. awaitState suspends until the lifecycle reaches the started state. start and complete
 * hand this observer to the lifecycle's a and c methods.
 */
package coil.request;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.lifecycle.LifecycleAwaits;

import kotlin.coroutines.Continuation;

import coroutines.CoroutineSingletons;

import kotlin.Unit;

import observer.LifecycleDestroyObserver;

import task.CancellableTask;

public final class CoroutineLifecycleObserver implements LifecycleCallbacks, LifecycleDestroyObserver {

    public final Lifecycle lifecycle;
    public final CancellableTask continuation;

    public CoroutineLifecycleObserver(Lifecycle lifecycle, CancellableTask task) {
        this.lifecycle = lifecycle;
        this.continuation = task;
    }

    @Override // observer.LifecycleDestroyObserver
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        this.continuation.cancel(null);
    }

    @Override // coil.request.LifecycleCallbacks
    public final Object awaitState(Continuation completion) {
        Object result = LifecycleAwaits.awaitStarted(this.lifecycle, completion);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override // coil.request.LifecycleCallbacks
    public final void complete() {
        this.lifecycle.c(this);
    }

    @Override // coil.request.LifecycleCallbacks
    public final void start() {
        this.lifecycle.a(this);
    }
}
