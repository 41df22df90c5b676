/*
 * State for a suspended ChallengeViewModel.handleChallengeError call, with slots for the owner and
 * an error; resuming records the result, sets label's top bit and calls handleChallengeError again
 * with null and this object.
 */
package threeds.internal;

import suspending.SuspendContinuation;

public final class HandleStepContinuation extends SuspendContinuation {
    public ChallengeViewModel savedOwner;
    public SdkChallengeErrorException error;
    public Object result;
    public int label;
    public final ChallengeViewModel cachedOwner;

    public HandleStepContinuation(ChallengeViewModel challengeViewModel, SuspendContinuation completion) {
        super(completion);
        this.cachedOwner = challengeViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.cachedOwner.handleChallengeError(null, this);
    }
}
