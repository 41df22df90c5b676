/*
 * Holds the suspended state of ChallengeViewModel.onChallengeTimeout. invokeSuspend stores the
 * resumed result, sets the label's top bit, and calls onChallengeTimeout again with this object as
 * its only argument.
 */
package threeds.internal;

import continuations.SuspendContinuation;

public final class ConfigLoadContinuation extends SuspendContinuation {
    public ChallengeViewModel savedViewModel;
    public final ChallengeViewModel challengeViewModel;
    public Object result;
    public int label;
    public ConfigLoadContinuation(ChallengeViewModel challengeViewModel, SuspendContinuation completion) {
        super(completion);
        this.challengeViewModel = challengeViewModel;
    }
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= 1 << 31;
        return challengeViewModel.onChallengeTimeout((SuspendContinuation) this);
    }
}
