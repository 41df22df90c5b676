/*
 * Keeps the suspended state of AcsChallengeClient.reportChallengeError, with a slot for a saved
 * AcsChallengeClient. invokeSuspend records the value, sets the sign bit of label and re-enters
 * reportChallengeError with null and itself.
 */
package threeds.internal;

public final class ChallengeSubmitContinuation extends ss.c_2 {
    public AcsChallengeClient savedClient;
    public Object result;
    public int label;
    public final AcsChallengeClient client;

    public ChallengeSubmitContinuation(AcsChallengeClient acsChallengeClient, ss.c_2 suspendContinuation) {
        super(suspendContinuation);
        this.client = acsChallengeClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.client.reportChallengeError(null, this);
    }
}
