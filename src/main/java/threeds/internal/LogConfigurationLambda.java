package threeds.internal;

import com.garvatro.eventlogger.CheckoutEventLoggerExtensions;
import com.garvatro.threeds.standalone.models.ThreeDS2ServiceConfiguration;
import continuations.Continuation2;
import coroutines.CoroutineScopeHolder;
import intrinsics.CoroutineSingletons;
import results.ChallengeViewHelper;
import suspending.SuspendLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Logs the configuration from the coroutine's scope and completes without suspending.
 */
public final class LogConfigurationLambda extends SuspendLambda implements Function2 {
    public Object scope;
    public final ThreeDS2ServiceConfiguration configuration;

    public LogConfigurationLambda(ThreeDS2ServiceConfiguration threeDS2ServiceConfiguration, Continuation2 completion) {
        super(2, completion);
        this.configuration = threeDS2ServiceConfiguration;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
        // Fresh instance per call, so each run binds its own scope and shares only the
        // configuration.
        LogConfigurationLambda logConfigurationLambda = new LogConfigurationLambda(this.configuration, completion);
        logConfigurationLambda.scope = obj;
        return logConfigurationLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LogConfigurationLambda) create((CoroutineScopeHolder) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChallengeViewHelper.throwOnFailure(obj);
        // The logger receives the configuration captured at construction, not a copy taken at log
        // time.
        CheckoutEventLoggerExtensions.INSTANCE.log((CoroutineScopeHolder) this.scope, new androidx.fragment.app.q_2(this.configuration, 23));
        return Unit.INSTANCE;
    }
}
