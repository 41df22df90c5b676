// Stand-in for an R8-named React Native class that react-android's artifact doesn't have: the owner of an entry registry (d).
package com.facebook.react.uimanager;

import app.bridge3.MultiRoleHelper;

public final class b1_2 {
    public final MultiRoleHelper d;

    public b1_2(MultiRoleHelper d) {
        this.d = d;
    }
}
