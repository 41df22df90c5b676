/*
 * Holds the suspended state of ThreeDsSessionService.sendDeviceInformation. On resume it records
 * the result, sets the label's top bit, and calls sendDeviceInformation again with three null
 * arguments and itself, so every other input to that call is null.
 */
package threeds.internal;

import com.garvatro.threeds.sessions.domain.model.SessionIdentity;
import continuations.SuspendContinuation;

public final class SessionStartContinuation extends SuspendContinuation {
    public Object result;
    public int label;
    public SessionIdentity session;
    public final ThreeDsSessionService threeDsSessionService;
    public SessionStartContinuation(ThreeDsSessionService threeDsSessionService, SuspendContinuation completion) {
        super(completion);
        this.threeDsSessionService = threeDsSessionService;
    }
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= 1 << 31;
        return threeDsSessionService.sendDeviceInformation(null, null, null, this);
    }
}
