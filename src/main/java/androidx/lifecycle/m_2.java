/*
 * Lifecycle observer that receives events together with the owner that raised them.
 */
package androidx.lifecycle;

public interface m_2 extends LifecycleObserver {
    void c(LifecycleOwner source, Lifecycle.Event event);
}
