// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name: a queue of pending UI tasks; reset drops them.
package p4;

import java.util.ArrayList;
import java.util.List;

public final class TaskQueue {
    public final List<Object> pending = new ArrayList<>();

    public void reset() {
        pending.clear();
    }
}
