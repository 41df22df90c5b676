/*
 * Coroutine body that, in one step, asks its coroutine scope to emit the stored emitter with a
 * Long timeout.
 */
package app.coroutine;

import app.result.ChallengeViewHelper;

import app.flow.CoroutineScope;
import app.flow.Emitter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.continuation.Continuation2;

import app.intrinsics.CoroutineSingletons;

import app.suspend.SuspendLambda;

public final class TimedEmitCoroutine extends SuspendLambda implements Function2 {
    public Object scope;
    /**
     * The timeout is boxed, so a null timeout is passed to emit unchanged.
     */
    public final Long timeout;
    public final Emitter emitter;

    public TimedEmitCoroutine(Emitter emitter, Long l, Continuation2 continuation2) {
        super(2, continuation2);
        this.emitter = emitter;
        this.timeout = l;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        // The emitter and timeout carry over to the copy; only the scope and the continuation are
        // new on each call.
        TimedEmitCoroutine timedEmitCoroutine = new TimedEmitCoroutine(this.emitter, this.timeout, continuation2);
        timedEmitCoroutine.scope = obj;
        return timedEmitCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TimedEmitCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The resume value is checked before emitting, and Unit is returned rather than the
        // suspended marker, so this body never suspends.
        ChallengeViewHelper.throwOnFailure(obj);
        ((CoroutineScope) this.scope).emit(this.emitter, this.timeout);
        return Unit.INSTANCE;
    }
}
