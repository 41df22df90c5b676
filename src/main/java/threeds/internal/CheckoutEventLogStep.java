package threeds.internal;

import com.garvatro.eventlogger.CheckoutEventLoggerExtensions;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend step that logs the cleanup event against its scope; it completes without suspending and
 * returns Unit.
 */
public final class CheckoutEventLogStep extends SuspendLambda implements Function2 {
   public Object scope;

   public CheckoutEventLogStep(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Object invokeSuspend(Object outcome) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(outcome);
      CoroutineScope logger = (CoroutineScope)this.scope;
      CheckoutEventLoggerExtensions.INSTANCE.log(logger, ThreeDsEventLambda.Companion.getLOG_CLEANUP$app());
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object scope, Continuation completion) {
      // The scope is set only on the new copy, leaving this instance unchanged for later calls.
      CheckoutEventLogStep lambda = new CheckoutEventLogStep(2, completion);
      lambda.scope = scope;
      return lambda;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Each invoke runs on its own copy, so separate calls never share a scope.
      return ((CheckoutEventLogStep)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
