/*
 * Holds the suspended state of ChallengeInteractionMapper.awaitChallengeResult. invokeSuspend
 * keeps the resumed result, sets the label's top bit, and calls awaitChallengeResult again with a
 * null first argument and this continuation.
 */
package threeds.internal;

import continuations.SuspendContinuation;

public final class WrapperContinuation extends SuspendContinuation {
    public Object result;
    public int label;
    public final ChallengeInteractionMapper challengeInteractionMapper;
    public WrapperContinuation(ChallengeInteractionMapper challengeInteractionMapper, SuspendContinuation completion) {
        super(completion);
        this.challengeInteractionMapper = challengeInteractionMapper;
    }
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= 1 << 31;
        return challengeInteractionMapper.awaitChallengeResult(null, this);
    }
}
