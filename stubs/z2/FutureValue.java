// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name: the marker a settable future holds once it is cancelled.
package z2;

public final class FutureValue {
}
