// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name: a flow over its source.
package o;

public final class CollectingFlow {
    public final FlowSource source;

    public CollectingFlow(FlowSource source) {
        this.source = source;
    }
}
