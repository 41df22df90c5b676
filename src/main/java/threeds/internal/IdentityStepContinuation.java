/*
 * State for a suspended AuthenticationFlow.processSession call, with slots for the flow and a
 * session identity; resuming records the result, sets label's top bit and calls processSession
 * again with two nulls and this object.
 */
package threeds.internal;

import com.garvatro.threeds.sessions.domain.model.SessionIdentity;
import suspending.SuspendContinuation;

public final class IdentityStepContinuation extends SuspendContinuation {
    public AuthenticationFlow savedFlow;
    public SessionIdentity identity;
    public Object result;
    public int label;
    public final AuthenticationFlow flow;

    public IdentityStepContinuation(AuthenticationFlow authenticationFlow, SuspendContinuation completion) {
        super(completion);
        this.flow = authenticationFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flow.processSession(null, null, this);
    }
}
