/*
 * Holds the suspended state of ChallengeSender.sendChallengeRequest. On resume it stores the
 * outcome in result2 rather than result, sets the label's top bit, and calls sendChallengeRequest
 * again with a null first argument and itself.
 */
package threeds.internal;

import continuations.SuspendContinuation;

public final class ChallengeResultContinuation extends SuspendContinuation {
    public Object result;
    public int label;
    public Object result2;
    public final ChallengeSender challengeSender;
    public ChallengeResultContinuation(ChallengeSender challengeSender, SuspendContinuation completion) {
        super(completion);
        this.challengeSender = challengeSender;
    }
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result2 = outcome;
        this.label |= 1 << 31;
        return challengeSender.sendChallengeRequest(null, this);
    }
}
