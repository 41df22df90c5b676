/*
 * Ties a value observer to a lifecycle owner so that it counts as active only while the owner is
 * at least STARTED. On each lifecycle event it re-evaluates the active flag, and once the owner is
 * destroyed it passes the observer to f.j instead.
 */
package androidx.lifecycle;

import lifecyclecore.ObserverWrapper;
import lifecyclecore.ValueObserver;

public final class p_2 extends ObserverWrapper implements m_2 {

    public final q_2 f;

    public final Object e;

    public p_2(q_2 liveData, LifecycleOwner lifecycleOwner, ValueObserver valueObserver) {
        super(liveData, valueObserver);
        this.f = liveData;
        this.e = lifecycleOwner;
    }

    @Override
    public final void detachObserver() {
        ((LifecycleOwner) this.e).getLifecycle().c(this);
    }

    @Override
    public final void c(LifecycleOwner source, Lifecycle.Event event) {
        LifecycleOwner lifecycleOwner = (LifecycleOwner) this.e;
        Lifecycle.State state = lifecycleOwner.getLifecycle().getCurrentState();
        // With the owner destroyed, the observer goes to f.j and the active flag is left
        // unchanged.
        if (state == Lifecycle.State.DESTROYED) {
            this.f.j(observer);
            return;
        }
        // repeat until the state no longer changes while the active flag is being updated
        Lifecycle.State previousState = null;
        Lifecycle.State currentState;
        // activeStateChanged may move the lifecycle, so the state is reread and the update
        // repeated until two reads match; for example, reading STARTED, then RESUMED after the
        // call, forces one more pass.
        for (; previousState != state; state = currentState) {
            activeStateChanged(shouldBeActive());
            previousState = state;
            currentState = lifecycleOwner.getLifecycle().getCurrentState();
        }
    }

    @Override
    public final boolean isAttachedTo(LifecycleOwner owner) {
        // Identity comparison, so only the same owner instance counts.
        return this.e == owner;
    }

    @Override
    public final boolean shouldBeActive() {
        // True for STARTED and RESUMED, false for CREATED, INITIALIZED and DESTROYED.
        return ((LifecycleOwner) this.e).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }
}
