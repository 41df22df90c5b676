/*
 * State for a suspended ChallengeFlowHandler.sendChallengeRequest call, with a slot for the
 * handler; resuming records the result, sets label's top bit and calls sendChallengeRequest again
 * with null and this object.
 */
package threeds.internal;

import suspending.SuspendContinuation;

public final class ResultFlowContinuation extends SuspendContinuation {
    public ChallengeFlowHandler savedHandler;
    public Object result;
    public int label;
    public final ChallengeFlowHandler handler;

    public ResultFlowContinuation(ChallengeFlowHandler challengeFlowHandler, SuspendContinuation completion) {
        super(completion);
        this.handler = challengeFlowHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.handler.sendChallengeRequest(null, this);
    }
}
