// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name: a flow source whose collector is created on first registration.
package o;

public final class FlowSource {
    public FlowCollector collector;
}
