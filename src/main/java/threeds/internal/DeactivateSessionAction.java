package threeds.internal;

import com.garvatro.threeds.standalone.Standalone3DSService;
import com.garvatro.threeds.standalone.api.DefaultThreeDS2Service;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeactivateSessionAction extends Lambda implements Function0 {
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
        GlobalScope globalScope = GlobalScope.INSTANCE;
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        BuildersKt.launch$default(globalScope, Dispatchers.getIO(), null, new CheckoutEventLogStep(2, null), 2, null);
        // Clears the configuration's context last, after both earlier steps have started.
        this.service.getThreeDS2ServiceConfiguration$app().setContext(null);
        return Unit.INSTANCE;
    }
}
