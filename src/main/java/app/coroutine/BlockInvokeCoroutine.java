/*
 * Coroutine body that runs a one-argument block with its coroutine scope and finishes in a single
 * step.
 */
package app.coroutine;

import app.result.ChallengeViewHelper;

import app.flow.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.continuation.Continuation2;

import app.intrinsics.CoroutineSingletons;

import app.suspend.SuspendLambda;

public final class BlockInvokeCoroutine extends SuspendLambda implements Function2 {
    /**
     * Only create sets this, on the fresh copy; invokeSuspend casts it to CoroutineScope, so it
     * must be filled before the body runs.
     */
    public Object scope;
    public final Function1 block;

    public BlockInvokeCoroutine(Function1 function1, Continuation2 continuation2) {
        super(2, continuation2);
        this.block = function1;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        BlockInvokeCoroutine blockInvokeCoroutine = new BlockInvokeCoroutine(this.block, continuation2);
        blockInvokeCoroutine.scope = obj;
        return blockInvokeCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a new instance bound to the given scope and continuation and runs it
        // with Unit, so this instance's own state is never reused.
        return ((BlockInvokeCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChallengeViewHelper.throwOnFailure(obj);
        this.block.invoke((CoroutineScope) this.scope);
        return Unit.INSTANCE;
    }
}
