/*
 * Builds a new FullyDrawnReporter for the activity on every invocation, wiring in the activity's
 * report executor and a q_2 of kind 1.
 */
package androidx.activity;

import kotlin.jvm.functions.Function0;

import runtime.LambdaBase;

public final class r_2 extends LambdaBase implements Function0 {

    public final ComponentActivity d;

    @Override
    public final Object invoke() {
        ComponentActivity activity = this.d;
        return new FullyDrawnReporter(activity.reportFullyDrawnExecutor, new q_2(activity, 1));
    }

    public r_2(ComponentActivity componentActivity) {
        super(0);
        this.d = componentActivity;
    }
}
