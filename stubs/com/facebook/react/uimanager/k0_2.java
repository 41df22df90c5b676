// Stand-in for an R8-named React Native class that react-android's artifact doesn't have: an entry keyed by its id (a).
package com.facebook.react.uimanager;

public final class k0_2 {
    public final int a;

    public k0_2(int a) {
        this.a = a;
    }
}
