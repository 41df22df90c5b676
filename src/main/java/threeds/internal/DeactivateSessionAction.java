package threeds.internal;

import com.garvatro.threeds.standalone.Standalone3DSService;
import com.garvatro.threeds.standalone.api.DefaultThreeDS2Service;
import coroutines.CoroutineLauncher;
import coroutines.DispatcherProvider;
import coroutines.GlobalCoroutineScope;
import lambdas.LambdaBase;
import scheduling.DefaultDispatcher;
import scheduling.DispatcherIo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeactivateSessionAction extends LambdaBase implements Function0 {
    public final DefaultThreeDS2Service service;

    public DeactivateSessionAction(DefaultThreeDS2Service defaultThreeDS2Service) {
        super(0);
        this.service = defaultThreeDS2Service;
    }

    @Override
    public final Object invoke() {
        // Ends the current session first, then queues a log step on the global scope, which is not
        // cancelled along with the caller.
        Standalone3DSService.Companion.deactivateCurrentSession();
        GlobalCoroutineScope globalScope = GlobalCoroutineScope.INSTANCE;
        DefaultDispatcher defaultDispatcher = DispatcherProvider.DEFAULT;
        CoroutineLauncher.launch(globalScope, DispatcherIo.INSTANCE, null, new CheckoutEventLogStep(2, null), 2);
        // Clears the configuration's context last, after both earlier steps have started.
        this.service.getThreeDS2ServiceConfiguration$threeds_release().setContext(null);
        return Unit.INSTANCE;
    }
}
