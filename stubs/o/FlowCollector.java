// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name: the collector that keeps a flow's registered listeners.
package o;

import java.util.ArrayList;
import java.util.List;

public final class FlowCollector {
    public final List<FlowListener> listeners = new ArrayList<>();

    public void register(FlowListener listener) {
        listeners.add(listener);
    }
}
