// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name: a listener that a flow's collector registers.
package o;

public interface FlowListener {
}
