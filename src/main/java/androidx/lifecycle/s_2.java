/*
 * Adapts a plain listener to event callbacks by reflection, using callback info found for the
 * listener's class in c_2.c.
 */
package androidx.lifecycle;

import java.util.HashMap;
import java.util.List;

import lifecyclecore.LifecycleListener;

public final class s_2 implements m_2 {
    public final LifecycleListener a;
    public final a_2 b;

    public s_2(LifecycleListener listener) {
        this.a = listener;
        c_2 registry = c_2.c;
        Class<?> observerClass = listener.getClass();
        a_2 info = (a_2) registry.a.get(observerClass);
        // When registry.a has no entry for the class, the info comes from registry.a(class, null).
        this.b = info == null ? registry.a(observerClass, null) : info;
    }

    @Override
    public final void c(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // Event-specific callbacks run before ON_ANY ones; a_2.a ignores an event with no list.
        HashMap map = this.b.a;
        LifecycleListener listener = this.a;
        a_2.a((List) map.get(event), lifecycleOwner, event, listener);
        a_2.a((List) map.get(Lifecycle.Event.ON_ANY), lifecycleOwner, event, listener);
    }
}
