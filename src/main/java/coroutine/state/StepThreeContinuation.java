/*
 * Resume handle for StepThreeOwner.execute: it stores the resumed value, flags label and re-enters
 * the owner that was fixed at construction.
 */
package coroutine.state;

import logic.rule.RuleFactory;

import continuations.SuspendContinuation;

public final class StepThreeContinuation extends SuspendContinuation
{
    public Object result;
    public int label;
    public StepThreeOwner stepThreeOwner;
    public RuleFactory context;
    public final StepThreeOwner owner;

    public StepThreeContinuation(StepThreeOwner stepThreeOwner, SuspendContinuation suspendContinuation)
    {
        super(suspendContinuation);
        this.owner = stepThreeOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        this.result = obj;
        // sign bit tells the owner's state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        StepThreeOwner stepThreeOwner = this.owner;
        // The null first argument makes execute read its state from this continuation's fields,
        // and its return value is passed back unchanged.
        return stepThreeOwner.execute(null, this);
    }

}
