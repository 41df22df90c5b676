// Stand-in for an R8-named library-internal class that no served artifact has (this name is not in androidx.activity's artifact): an R8-merged runnable of an owner and a kind.
// Running it does nothing.
package androidx.activity;

public final class m_2 implements Runnable {
    public final Object a;
    public final int b;

    public m_2(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
    }
}
