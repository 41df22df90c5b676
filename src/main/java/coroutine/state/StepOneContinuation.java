/*
 * Resume handle for StepOneOwner.execute: it stores the resumed value, flags label and re-enters
 * the owner given at construction.
 */
package coroutine.state;

import logic.rule.RuleFactory;

import continuations.SuspendContinuation;

public final class StepOneContinuation extends SuspendContinuation
{
    public Object result;
    public int label;
    public StepOneOwner stepOneOwner;
    public RuleFactory context;
    public final StepOneOwner owner;

    public StepOneContinuation(StepOneOwner stepOneOwner, SuspendContinuation suspendContinuation)
    {
        super(suspendContinuation);
        this.owner = stepOneOwner;
    }

    @Override
    public final Object invokeSuspend(Object object)
    {
        this.result = object;
        // sign bit tells the owner's state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        // Passing null plus this continuation lets execute restore its state from these fields,
        // and whatever it returns is returned as is.
        return this.owner.execute(null, this);
    }

}
