/*
 * Holds the state of a suspended ChallengeViewModel.resetSession call; when resumed it records the
 * result, sets label's top bit and calls resetSession again with this same object.
 */
package threeds.internal;

import suspending.SuspendContinuation;

public final class ChallengeFlowContinuation extends SuspendContinuation {
    public ChallengeViewModel savedOwner;
    public Object result;
    public int label;
    public final ChallengeViewModel owner;

    public ChallengeFlowContinuation(ChallengeViewModel challengeViewModel, SuspendContinuation completion) {
        super(completion);
        this.owner = challengeViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resetSession(this);
    }
}
