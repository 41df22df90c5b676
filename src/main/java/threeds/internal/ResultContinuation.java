/*
 * Holds the suspended state of ChallengeSender.sendChallengeError. On resume it keeps the result,
 * sets the label's top bit, and calls sendChallengeError again with a null first argument and
 * itself.
 */
package threeds.internal;

import continuations.SuspendContinuation;

public final class ResultContinuation extends SuspendContinuation {
    public Object result;
    public int label;
    public final ChallengeSender challengeSender;
    public ResultContinuation(ChallengeSender challengeSender, SuspendContinuation completion) {
        super(completion);
        this.challengeSender = challengeSender;
    }
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= 1 << 31;
        return challengeSender.sendChallengeError(null, this);
    }
}
