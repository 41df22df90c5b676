package threeds.internal;

import com.garvatro.eventlogger.CheckoutEventLoggerExtensions;
import continuations.SuspendLambda;
import coroutines.Continuation2;
import helpers.ChallengeViewHelper;
import intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import scopes.CoroutineScopeHolder;

/**
 * Suspend step that logs the cleanup event against its scope; it completes without suspending and
 * returns Unit.
 */
public final class CheckoutEventLogStep extends SuspendLambda implements Function2 {
   public Object scope;

   public CheckoutEventLogStep(int arity, Continuation2 completion) {
      super(arity, completion);
   }

   @Override
   public final Object invokeSuspend(Object outcome) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ChallengeViewHelper.throwOnFailure(outcome);
      CoroutineScopeHolder logger = (CoroutineScopeHolder)this.scope;
      CheckoutEventLoggerExtensions.INSTANCE.log(logger, AnalyticsEvent.LOG_CLEANUP);
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation2 create(Object scope, Continuation2 completion) {
      // The scope is set only on the new copy, leaving this instance unchanged for later calls.
      CheckoutEventLogStep lambda = new CheckoutEventLogStep(2, completion);
      lambda.scope = scope;
      return lambda;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Each invoke runs on its own copy, so separate calls never share a scope.
      return ((CheckoutEventLogStep)this.create((CoroutineScopeHolder)scope, (Continuation2)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
