/*
 * Keeps the suspended state of AuthenticationFlow.runInteraction, with slots for a saved
 * AuthenticationFlow and SessionIdentity. invokeSuspend records the value, sets the sign bit of
 * label and re-enters runInteraction with null and itself.
 */
package threeds.internal;

import com.garvatro.threeds.sessions.domain.model.SessionIdentity;

public final class SessionIdentityContinuation2 extends ss.c_2 {
    public AuthenticationFlow savedFlow;
    public SessionIdentity savedIdentity;
    public Object result;
    public int label;
    public final AuthenticationFlow flow;

    public SessionIdentityContinuation2(AuthenticationFlow authenticationFlow, ss.c_2 suspendContinuation) {
        super(suspendContinuation);
        this.flow = authenticationFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flow.runInteraction(null, this);
    }
}
