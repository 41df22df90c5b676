/*
 * Keeps the suspended state of ChallengeInteractor.runChallenge, with a slot for an
 * AcsRequestHandler. invokeSuspend records the resumed value, sets the sign bit of label and
 * re-enters runChallenge with null and itself.
 */
package threeds.internal;

public final class EnvironmentCheckContinuation extends ss.c_2 {
    public AcsRequestHandler savedHandler;
    public Object result;
    public int label;
    public final ChallengeInteractor interactor;

    public EnvironmentCheckContinuation(ChallengeInteractor challengeInteractor, ss.c_2 suspendContinuation) {
        super(suspendContinuation);
        this.interactor = challengeInteractor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.interactor.runChallenge(null, this);
    }
}
