// Stand-in for an R8-merged runnable that no served artifact has (this name is not in Fresco's artifact).
// Kind 9 delivers an HTTP response: it runs the after-delivery work it was given.
package com.facebook.imagepipeline.producers;

public final class y_2 implements Runnable {
    private final Object a;
    private final Object b;
    private final Object c;
    private final int d;

    public y_2(Object a, Object b, Object c, int d, boolean e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public void run() {
        if (d == 9 && c instanceof Runnable) {
            ((Runnable) c).run();
        }
    }
}
