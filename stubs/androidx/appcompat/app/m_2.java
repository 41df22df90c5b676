// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name (this name is not in appcompat's artifact): an R8-merged holder whose b is the request it carries.
package androidx.appcompat.app;

public final class m_2 {
    public final Object b;

    public m_2(Object b) {
        this.b = b;
    }
}
