/*
 * Suspend lambda that, on the given coroutine scope, first runs the SDK readiness check for the
 * held transaction and then hands an SdkInitialisationLogger built from the service components to
 * the event logger extension. invoke always calls create first, so each run uses a fresh copy
 * holding its own scope.
 */
package threeds.internal;

import com.garvatro.eventlogger.CheckoutEventLoggerExtensions;
import com.garvatro.threeds.standalone.api.DefaultTransaction;
import continuations.Continuation2;
import coroutines.CoroutineScopeHolder;
import intrinsics.CoroutineSingletons;
import results.ChallengeViewHelper;
import suspending.SuspendLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LogTransactionReadyLambda extends SuspendLambda implements Function2 {
    public Object scope;
    public final DefaultTransaction transaction;
    public final ServiceComponents components;

    public LogTransactionReadyLambda(DefaultTransaction defaultTransaction, ServiceComponents serviceComponents, Continuation2 completion) {
        super(2, completion);
        this.transaction = defaultTransaction;
        this.components = serviceComponents;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
        LogTransactionReadyLambda logTransactionReadyLambda = new LogTransactionReadyLambda(this.transaction, this.components, completion);
        logTransactionReadyLambda.scope = obj;
        return logTransactionReadyLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LogTransactionReadyLambda) create((CoroutineScopeHolder) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure value passed in is rethrown before the readiness check.
        ChallengeViewHelper.throwOnFailure(obj);
        CoroutineScopeHolder coroutineScope = (CoroutineScopeHolder) this.scope;
        // The check comes before logging, so if it throws, no initialisation log step is issued
        // and the exception leaves invokeSuspend.
        DefaultTransaction._access$checkIsSdkReady(this.transaction);
        CheckoutEventLoggerExtensions.INSTANCE.log(coroutineScope, new SdkInitialisationLogger(this.components, 2));
        return Unit.INSTANCE;
    }
}
