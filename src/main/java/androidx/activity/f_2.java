/*
 * Supplies a saved-state Bundle from one of two owner types, picked by the kind given at
 * construction.
 */
package androidx.activity;

import android.os.Bundle;

import lifecyclecore.StateHandle;
import state.BundleProvider;

public final class f_2 implements BundleProvider {
    public final int a;

    public final Object b;

    public f_2(Object owner, int kind) {
        this.a = kind;
        this.b = owner;
    }

    @Override
    public final Bundle saveState() {
        // Kind 0 expects b to be a ComponentActivity and any other kind casts b to StateHandle, so
        // passing the wrong owner for a kind throws ClassCastException here.
        switch (this.a) {
            case 0:
                return ComponentActivity.f((ComponentActivity) this.b);
            default:
                return StateHandle.toBundle((StateHandle) this.b);
        }
    }
}
