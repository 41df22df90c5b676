/*
 * Resume handle for StepTwoOwner.execute: it stores the resumed value, flags label and re-enters
 * the owner given at construction.
 */
package coroutine.state;

import logic.rule.RuleFactory;

import continuations.SuspendContinuation;

public final class StepTwoContinuation extends SuspendContinuation
{
    public Object result;
    public int label;
    public StepTwoOwner stepTwoOwner;
    public RuleFactory context;
    public final StepTwoOwner owner;

    public StepTwoContinuation(StepTwoOwner step, SuspendContinuation suspendContinuation)
    {
        super(suspendContinuation);
        this.owner = step;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        this.result = obj;
        // sign bit tells the owner's state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        // Passing null plus this continuation lets execute restore its state from these fields,
        // and its result is returned as is.
        return this.owner.execute(null, this);
    }

}
