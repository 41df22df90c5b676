/*
 * Holds the suspended state of ThreeDsSessionService.fetchSessionDetails and has a field for a
 * SessionIdentity. invokeSuspend saves the resumed result, sets the label's top bit, and calls
 * fetchSessionDetails again with a null first argument and this continuation.
 */
package threeds.internal;

import com.garvatro.threeds.sessions.domain.model.SessionIdentity;
import continuations.SuspendContinuation;

public final class SessionIdentityContinuation extends SuspendContinuation {
    public Object result;
    public int label;
    public SessionIdentity session;
    public final ThreeDsSessionService threeDsSessionService;
    public SessionIdentityContinuation(ThreeDsSessionService threeDsSessionService, SuspendContinuation completion) {
        super(completion);
        this.threeDsSessionService = threeDsSessionService;
    }
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= 1 << 31;
        return threeDsSessionService.fetchSessionDetails(null, (SuspendContinuation) this);
    }
}
