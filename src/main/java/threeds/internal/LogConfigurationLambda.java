package threeds.internal;

import com.garvatro.eventlogger.CheckoutEventLoggerExtensions;
import com.garvatro.eventlogger.domain.model.MonitoringLevel;
import com.garvatro.threeds.standalone.models.ThreeDS2ServiceConfiguration;
import com.garvatro.threedsobfuscation.Checkout3DSLogger;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Logs the configuration from the coroutine's scope and completes without suspending.
 */
public final class LogConfigurationLambda extends SuspendLambda implements Function2 {
    public Object scope;
    public final ThreeDS2ServiceConfiguration configuration;

    public LogConfigurationLambda(ThreeDS2ServiceConfiguration threeDS2ServiceConfiguration, Continuation completion) {
        super(2, completion);
        this.configuration = threeDS2ServiceConfiguration;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // Fresh instance per call, so each run binds its own scope and shares only the
        // configuration.
        LogConfigurationLambda logConfigurationLambda = new LogConfigurationLambda(this.configuration, completion);
        logConfigurationLambda.scope = obj;
        return logConfigurationLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LogConfigurationLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The logger receives the configuration captured at construction, not a copy taken at log
        // time.
        ThreeDS2ServiceConfiguration configuration = this.configuration;
        CheckoutEventLoggerExtensions.INSTANCE.log((CoroutineScope) this.scope, scope -> {
            Checkout3DSLogger.INSTANCE.logMessage$app("Standalone SDK configuration: " + configuration, MonitoringLevel.INFO, null);
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}
