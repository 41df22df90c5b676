/*
 * Suspend lambda that, given a coroutine scope, launches a ChallengeRequestCoroutine for the held
 * view model on a context joining ContextElement with the IO dispatcher, and returns what the
 * launcher returns without waiting for the child. invoke always goes through create first, so each
 * run works on its own copy holding that run's scope.
 */
package threeds.internal;

import continuations.Continuation2;
import coroutines.ContextElement;
import coroutines.CoroutineLauncher;
import coroutines.CoroutineScopeHolder;
import coroutines.DispatcherProvider;
import intrinsics.CoroutineSingletons;
import results.ChallengeViewHelper;
import scheduling.DefaultDispatcher;
import scheduling.DispatcherIo;
import suspending.SuspendLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LaunchSessionFlowLambda extends SuspendLambda implements Function2 {
    public Object scope;
    public final ChallengeViewModel viewModel;

    public LaunchSessionFlowLambda(ChallengeViewModel challengeViewModel, Continuation2 completion) {
        super(2, completion);
        this.viewModel = challengeViewModel;
    }

    /**
     * The copy shares the view model but takes the new completion, and the scope arrives here as
     * the first argument.
     */
    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
        LaunchSessionFlowLambda launchSessionFlowLambda = new LaunchSessionFlowLambda(this.viewModel, completion);
        launchSessionFlowLambda.scope = obj;
        return launchSessionFlowLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LaunchSessionFlowLambda) create((CoroutineScopeHolder) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure value passed in is rethrown before anything is launched.
        ChallengeViewHelper.throwOnFailure(obj);
        CoroutineScopeHolder coroutineScope = (CoroutineScopeHolder) this.scope;
        DefaultDispatcher defaultDispatcher = DispatcherProvider.DEFAULT;
        DispatcherIo io = DispatcherIo.INSTANCE;
        ContextElement element = ContextElement.INSTANCE;
        // The body never suspends: it returns the launcher's result in a single pass.
        return CoroutineLauncher.launch(coroutineScope, kotlin.coroutines.g.c(element, io), null, new ChallengeRequestCoroutine(this.viewModel, null), 2);
    }
}
