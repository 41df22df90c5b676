/*
 * Resume handle for StepFourOwner.execute: it stores the resumed value, flags label and re-enters
 * the owner that was fixed at construction.
 */
package coroutine.state;

import logic.rule.RuleFactory;

import continuations.SuspendContinuation;

public final class StepFourContinuation extends SuspendContinuation
{
    public Object result;
    public int label;
    public StepFourOwner stepFourOwner;
    public RuleFactory context;
    public final StepFourOwner owner;

    public StepFourContinuation(StepFourOwner stepFourOwner, SuspendContinuation suspendContinuation)
    {
        super(suspendContinuation);
        this.owner = stepFourOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        this.result = obj;
        // sign bit tells the owner's state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        StepFourOwner stepFourOwner = this.owner;
        // The null first argument makes execute read its state from this continuation's fields,
        // and its return value is passed back unchanged.
        return stepFourOwner.execute(null, this);
    }

}
