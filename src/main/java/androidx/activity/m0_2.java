/*
 * Declares a lifecycle owner that also exposes its back-press dispatcher.
 */
package androidx.activity;

import androidx.lifecycle.LifecycleOwner;

public interface m0_2 extends LifecycleOwner {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
