/*
 * Runs one of two OnBackPressedDispatcher methods when invoked, chosen by the kind fixed at
 * construction, and returns Unit so it can serve as a Kotlin no-argument callback.
 */
package androidx.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import runtime.LambdaBase;

public final class e0_2 extends LambdaBase implements Function0 {
    public final int d;

    public final OnBackPressedDispatcher e;

    public e0_2(OnBackPressedDispatcher onBackPressedDispatcher, int kind) {
        super(0);
        this.d = kind;
        this.e = onBackPressedDispatcher;
    }

    @Override
    public final Object invoke() {
        // Kind 1 calls b(); kind 0 and every other value call c().
        switch (this.d) {
            case 0:
                this.e.c();
                return Unit.INSTANCE;
            case 1:
                this.e.b();
                return Unit.INSTANCE;
            default:
                this.e.c();
                return Unit.INSTANCE;
        }
    }
}
