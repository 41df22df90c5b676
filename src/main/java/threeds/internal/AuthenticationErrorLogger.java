package threeds.internal;

import com.garvatro.threedsobfuscation.Checkout3DSLogger;
import com.garvatro.eventlogger.CheckoutEventLoggerExtensions;
import com.garvatro.threeds.domain.model.AuthenticationError;
import com.garvatro.threeds.standalone.models.ThreeDS2ServiceConfiguration;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend step that logs an authentication error together with the service configuration. Both are
 * captured at construction and carried into every copy.
 */
public final class AuthenticationErrorLogger extends SuspendLambda implements Function2 {
   public Object scope;
   public final AuthenticationError error;
   public final ThreeDS2ServiceConfiguration configuration;

   public AuthenticationErrorLogger(ThreeDS2ServiceConfiguration configuration, AuthenticationError error, Continuation completion) {
      super(2, completion);
      this.configuration = configuration;
      this.error = error;
   }

   @Override
   public final Object invokeSuspend(Object outcome) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(outcome);
      CoroutineScope logger = (CoroutineScope)this.scope;
      CheckoutEventLoggerExtensions extensions = CheckoutEventLoggerExtensions.INSTANCE;
      AuthenticationError error = this.error;
      ThreeDS2ServiceConfiguration configuration = this.configuration;
      // The event object is built on each run, so it always reflects this instance's error and
      // configuration.
      extensions.log(logger, scope -> {
         Checkout3DSLogger.INSTANCE.logConfigurationError$app(configuration, error);
         return Unit.INSTANCE;
      });
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object scope, Continuation completion) {
      AuthenticationErrorLogger lambda = new AuthenticationErrorLogger(this.configuration, this.error, completion);
      lambda.scope = scope;
      return lambda;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Each invoke works on a fresh copy holding the given scope, so a shared instance never
      // keeps a scope.
      return ((AuthenticationErrorLogger)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
