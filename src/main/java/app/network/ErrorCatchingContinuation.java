/*
 * Three-argument suspend lambda used as an error handler. invoke creates a new instance bound to
 * the given continuation and throwable and runs it at once. invokeSuspend checks the throwable
 * against the type chosen by kind: MissingFormException for 0, PayloadException otherwise. On a
 * match it passes that exception's payload to the callback and returns Unit.a. Any other throwable
 * is rethrown unchanged.
 */
package app.network;

import continuations.Continuation2;

import errors.MissingFormException;
import errors.PayloadException;

import functions.ErrorHandlerFunction;

import helpers.ChallengeViewHelper;

import intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import runtime.LambdaBase;

import suspending.SuspendLambda;

public final class ErrorCatchingContinuation extends SuspendLambda implements ErrorHandlerFunction {

    public Throwable throwable;

    // 0 handles MissingFormException, any other value handles PayloadException
    public final int kind;

    public final LambdaBase callback;

    public ErrorCatchingContinuation(Continuation2 continuation2, Function1 function1, int kind) {
        super(3, continuation2);
        this.kind = kind;
        this.callback = (LambdaBase) function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Only the second argument (the throwable) and the third (the continuation) are used; the
        // first is ignored.
        ErrorCatchingContinuation error = new ErrorCatchingContinuation((Continuation2) obj3, (Function1) this.callback, this.kind);
        error.throwable = (Throwable) obj2;
        return error.invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        LambdaBase error;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChallengeViewHelper.throwOnFailure(obj);
        Throwable error1 = this.throwable;
        if (this.kind == 0) {
            if (error1 instanceof MissingFormException) {
                error = this.callback;
                MissingFormException error2 = (MissingFormException) error1;
                ((Function1) error).invoke(error2.payload);
                return Unit.a;
            }
        } else if (error1 instanceof PayloadException) {
            error = this.callback;
            PayloadException error2 = (PayloadException) error1;
            ((Function1) error).invoke(error2.payload);
            return Unit.a;
        }
        // Example: with kind 0 and a PayloadException, neither branch matches, so the
        // PayloadException itself is rethrown.
        throw rethrow(error1);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is erased, so the original throwable propagates with its own type and
        // stack trace; the RuntimeException return type only lets callers write throw in front of
        // the call.
        throw (T) thrown;
    }

}
