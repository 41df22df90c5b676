/*
 * Keeps the suspended state of ChallengeViewModel.handleChallengeAction, with a slot for a saved
 * view model. invokeSuspend records the value, sets the sign bit of label and re-enters
 * handleChallengeAction with null and itself.
 */
package threeds.internal;

public final class ResultFetchContinuation extends ss.c_2 {
    public ChallengeViewModel savedViewModel;
    public Object result;
    public int label;
    public final ChallengeViewModel viewModel;

    public ResultFetchContinuation(ChallengeViewModel challengeViewModel, ss.c_2 suspendContinuation) {
        super(suspendContinuation);
        this.viewModel = challengeViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.handleChallengeAction(null, this);
    }
}
