// Stand-in for an R8-named class of Material Components (not served on Maven Central): a blur factor —
// width (a), height (b), radius (c) and sampling (d).
package com.google.android.material.internal;

public final class y_2 {
    public final int a;
    public final int b;
    public final int c;
    public final int d;

    public y_2(int a, int b, int c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
