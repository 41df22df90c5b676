/*
 * State for a suspended AcsChallengeProcessor.runChallenge call; resuming records the result, sets
 * label's top bit and calls runChallenge again with null and this object.
 */
package threeds.internal;

import suspending.SuspendContinuation;

public final class ResultStepContinuation extends SuspendContinuation {
    public Object result;
    public int label;
    public final AcsChallengeProcessor processor;

    public ResultStepContinuation(AcsChallengeProcessor acsChallengeProcessor, SuspendContinuation completion) {
        super(completion);
        this.processor = acsChallengeProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.processor.runChallenge(null, this);
    }
}
