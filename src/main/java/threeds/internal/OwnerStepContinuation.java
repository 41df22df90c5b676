/*
 * State for a suspended SessionsRepository.updateSession call, with a slot for the repository;
 * resuming records the result, sets label's top bit and calls updateSession again with null and
 * this object.
 */
package threeds.internal;

import continuations.Continuation2;
import suspending.SuspendContinuation;

public final class OwnerStepContinuation extends SuspendContinuation {
    public SessionsRepository savedRepository;
    public Object result;
    public int label;
    public final SessionsRepository repository;

    public OwnerStepContinuation(SessionsRepository sessionsRepository, Continuation2 completion) {
        super(completion);
        this.repository = sessionsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.updateSession(null, this);
    }
}
