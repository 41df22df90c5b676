/*
 * Keeps the suspended state of ChallengeViewModel.startChallenge, with a slot for a cached view
 * model. On resume it sets the sign bit of label and calls the static startChallenge with the view
 * model, null and itself.
 */
package threeds.internal;

public final class ValidateContinuation extends ss.c_2 {

    public final ChallengeViewModel viewModel;

    public Object result;

    public ChallengeViewModel cachedViewModel;

    public int label;

    public ValidateContinuation(ChallengeViewModel viewModel, ss.c_2 continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return ChallengeViewModel.startChallenge(this.viewModel, null, this);
    }
}
