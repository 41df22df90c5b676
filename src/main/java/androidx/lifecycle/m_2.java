package androidx.lifecycle;

import lifecyclecore.LifecycleListener;

public interface m_2 extends LifecycleListener {
    /**
     * Receives each lifecycle event along with the owner that sent it.
     */
    void c(LifecycleOwner source, Lifecycle.Event event);
}
