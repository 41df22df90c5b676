/*
 * Resume handle for SettingsInitOwner.initialize: it stores the resumed value, flags label and
 * re-enters the owner given at construction. Unlike the step handles, it wraps any finished result
 * in a ResultWrapper. The suspension marker is passed back untouched, so the caller can tell a
 * suspension apart from a finished result.
 */
package usercentrics.settings;

import com.usercentrics.sdk.core.settings.SettingsInitializationParameters;

import results.ResultWrapper;

import intrinsics.CoroutineSingletons;

import continuations.SuspendContinuation;

public final class SettingsInitContinuation extends SuspendContinuation
{
    public Object result;
    public int label;
    public SettingsInitOwner stateOwner;
    public SettingsInitializationParameters settingsParameters;
    public final SettingsInitOwner owner;

    public SettingsInitContinuation(SettingsInitOwner stateOwner, SuspendContinuation suspendContinuation)
    {
        super(suspendContinuation);
        this.owner = stateOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        this.result = obj;
        // sign bit tells the owner's state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        SettingsInitOwner stateOwner = this.owner;
        // With a null first argument, initialize takes its parameters from this continuation's
        // fields.
        Object result = stateOwner.initialize(null, this);
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        if (result == coroutinesingletons)
        {
            result = coroutinesingletons;
        } else
        {
            result = new ResultWrapper(result);
        }
        return result;
    }

}
