/*
 * Keeps the suspended state of ChallengeFlowHandler.handleChallengeError. invokeSuspend stores the
 * resumed value, sets the sign bit of label and calls handleChallengeError again with null and
 * this object.
 */
package threeds.internal;

public final class AuthorizationContinuation extends ss.c_2 {
    public Object result;
    public int label;
    public final ChallengeFlowHandler handler;

    public AuthorizationContinuation(ChallengeFlowHandler challengeFlowHandler, ss.c_2 suspendContinuation) {
        super(suspendContinuation);
        this.handler = challengeFlowHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.handler.handleChallengeError(null, this);
    }
}
