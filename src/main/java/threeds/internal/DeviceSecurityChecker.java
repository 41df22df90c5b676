/*
 * Sets the launcher's isPotentiallyTampered flag from a structural check on
 * SecurityWarningsCollector inside a single-argument coroutine body. create binds the same
 * launcher to a new continuation, and invoke runs that fresh instance at once.
 */
package threeds.internal;

import com.garvatro.threeds.data.deviceInfo.SecurityWarningsCollector;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DeviceSecurityChecker extends SuspendLambda implements Function1<Object, Object> {
   public final ChallengeLauncher launcher;

   public DeviceSecurityChecker(ChallengeLauncher launcher, Continuation completion) {
      super(1, completion);
      this.launcher = launcher;
   }

   @Override
   public final Object invokeSuspend(Object outcome) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(outcome);
      // flags the device when SecurityWarningsCollector does not expose exactly 11 methods
      this.launcher.isPotentiallyTampered = SecurityWarningsCollector.class.getMethods().length != 11;
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Continuation completion) {
      return new DeviceSecurityChecker(this.launcher, completion);
   }

   @Override
   public final Object invoke(Object completion) {
      return ((DeviceSecurityChecker)this.create((Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
