/*
 * Keeps the suspended state of ChallengeViewModel.completeAuthentication, including a cached
 * AuthenticationResult. On resume it stores the incoming value, sets the sign bit of label and
 * re-enters completeAuthentication with null and itself.
 */
package threeds.internal;

import com.garvatro.threeds.domain.model.AuthenticationResult;

public final class AuthResultContinuation extends ss.c_2 {

    public final ChallengeViewModel viewModel;

    public Object result;

    public AuthenticationResult cachedResult;

    public int label;

    public AuthResultContinuation(ChallengeViewModel viewModel, ss.c_2 continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.viewModel.completeAuthentication(null, this);
    }
}
