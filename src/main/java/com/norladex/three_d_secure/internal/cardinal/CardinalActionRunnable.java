/*
 * Runnable that, when run, passes a stored Kotlin callback to one of two handlers, chosen by the
 * action code given at construction.
 */
package com.norladex.three_d_secure.internal.cardinal;

import com.usercentrics.reactnative.RNUsercentricsModule;

import kotlin.jvm.functions.Function0;

public final class CardinalActionRunnable implements Runnable {

    public final int action;
    public final Function0 callback;

    public CardinalActionRunnable(Function0 callback, int action) {
        this.action = action;
        this.callback = callback;
    }

    @Override // Runnable
    public final void run() {
        // Code 0 sends the callback to notifyChallengeCancel; every other value, not only 1, goes
        // to RNUsercentricsModule.d.
        switch (action) {
            case 0:
                CardinalSdkWrapper.notifyChallengeCancel(callback);
                return;
            default:
                RNUsercentricsModule.d(callback);
                return;
        }
    }
}
