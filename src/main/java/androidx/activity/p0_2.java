/*
 * Immutable holder for two ints, stored in constructor order as a and b.
 */
package androidx.activity;

public final class p0_2 {

    public final int a;

    public final int b;

    public p0_2(int first, int second) {
        this.a = first;
        this.b = second;
    }
}
