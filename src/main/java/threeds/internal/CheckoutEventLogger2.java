/*
 * When run in a scope, this coroutine body passes that scope and the LOG_TRANSACTION_CLOSED
 * analytics event to the event logger extensions. Unlike the callback-based logging bodies, it
 * passes a ready-made event. create binds a new arity-2 instance to the scope, and invoke runs
 * that instance at once and returns Unit.
 */
package threeds.internal;

import com.garvatro.eventlogger.CheckoutEventLoggerExtensions;
import continuations.SuspendLambda;
import coroutines.Continuation2;
import helpers.ChallengeViewHelper;
import intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import scopes.CoroutineScopeHolder;

public final class CheckoutEventLogger2 extends SuspendLambda implements Function2 {
   public Object scope;

   public CheckoutEventLogger2(int arity, Continuation2 completion) {
      super(arity, completion);
   }

   @Override
   public final Object invokeSuspend(Object outcome) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // This rethrows the failure if the resumed result holds one, so nothing is logged in that
      // case.
      ChallengeViewHelper.throwOnFailure(outcome);
      CoroutineScopeHolder logger = (CoroutineScopeHolder)this.scope;
      CheckoutEventLoggerExtensions.INSTANCE.log(logger, AnalyticsEvent.LOG_TRANSACTION_CLOSED);
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation2 create(Object scope, Continuation2 completion) {
      CheckoutEventLogger2 lambda = new CheckoutEventLogger2(2, completion);
      lambda.scope = scope;
      return lambda;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((CheckoutEventLogger2)this.create((CoroutineScopeHolder)scope, (Continuation2)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
