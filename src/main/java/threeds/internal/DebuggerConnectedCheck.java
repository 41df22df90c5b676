/*
 * Records on a ChallengeLauncher whether a debugger is attached at the moment this single-argument
 * coroutine body runs. create copies the launcher into a fresh instance for the given
 * continuation, and invoke builds and runs that instance immediately.
 */
package threeds.internal;

import android.os.Debug;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DebuggerConnectedCheck extends SuspendLambda implements Function1<Object, Object> {
   public final ChallengeLauncher launcher;

   public DebuggerConnectedCheck(ChallengeLauncher launcher, Continuation completion) {
      super(1, completion);
      this.launcher = launcher;
   }

   @Override
   public final Object invokeSuspend(Object outcome) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(outcome);
      // Each run overwrites the flag, so it reflects only the most recent check.
      this.launcher.areDebuggersInvalid = Debug.isDebuggerConnected();
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Continuation completion) {
      return new DebuggerConnectedCheck(this.launcher, completion);
   }

   @Override
   public final Object invoke(Object completion) {
      return ((DebuggerConnectedCheck)this.create((Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
