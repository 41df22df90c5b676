/*
 * Indexes reflective lifecycle callbacks by event and invokes them on an observer: the constructor
 * inverts a callback-to-event map into per-event lists, and the static helper walks one list,
 * passing each callback the arguments its call type needs.
 */
package androidx.lifecycle;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lifecyclecore.LifecycleListener;

public final class a_2 {

    public final HashMap a = new HashMap();

    /**
     * Kept as passed, with b_2 keys and event values.
     */
    public final HashMap b;

    public a_2(HashMap hashMap) {
        this.b = hashMap;
        // Callbacks sharing an event go into one list; two entries mapped to ON_START give one
        // ON_START list of two.
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            Lifecycle.Event event = (Lifecycle.Event) entry.getValue();
            HashMap map = this.a;
            List arrayList = (List) map.get(event);
            if (arrayList == null) {
                arrayList = new ArrayList();
                map.put(event, arrayList);
            }
            arrayList.add((b_2) entry.getKey());
        }
    }

    public static void a(List list, LifecycleOwner lifecycleOwner, Lifecycle.Event event, LifecycleListener observer) {
        // A null list means no callbacks for that event, and the call does nothing.
        if (list != null) {
            // Runs from last to first; unknown call types are skipped but still count down.
            int index = list.size() - 1;
            while (index >= 0) {
                b_2 callback = (b_2) list.get(index);
                try {
                    // the call type selects which arguments the observer method takes
                    switch (callback.a) {
                        case 0:
                            callback.b.invoke(observer, new Object[0]);
                            break;
                        case 1:
                            callback.b.invoke(observer, lifecycleOwner);
                            break;
                        case 2:
                            callback.b.invoke(observer, lifecycleOwner, event);
                            break;
                        default:
                            break;
                    }
                    index--;
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e2) {
                    // The observer method's own exception becomes the cause.
                    throw new RuntimeException("Failed to call observer method", e2.getCause());
                }
            }
        }
    }
}
