/*
 * Keeps the suspended state of AcsChallengeClient.sendChallengeRequest, with a
 * ChallengeResultParser slot. invokeSuspend records the resumed value, sets the sign bit of label
 * and re-enters sendChallengeRequest with null and itself.
 */
package threeds.internal;

public final class ChallengeFetchContinuation extends ss.c_2 {
    public ChallengeResultParser savedParser;
    public Object result;
    public int label;
    public final AcsChallengeClient client;

    public ChallengeFetchContinuation(AcsChallengeClient acsChallengeClient, ss.c_2 suspendContinuation) {
        super(suspendContinuation);
        this.client = acsChallengeClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.client.sendChallengeRequest(null, this);
    }
}
