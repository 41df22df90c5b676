/*
 * Holds the suspended state of SessionsRepository.fetchSession. invokeSuspend saves the resumed
 * result, sets the label's top bit, and calls fetchSession again with a null first argument and
 * this object.
 */
package threeds.internal;

import continuations.SuspendContinuation;
import coroutines.Continuation2;

public final class FetchSessionContinuation extends SuspendContinuation {
    public Object result;
    public int label;
    public SessionsRepository repository;
    public final SessionsRepository sessionsRepository;
    public FetchSessionContinuation(SessionsRepository sessionsRepository, Continuation2 completion) {
        super(completion);
        this.sessionsRepository = sessionsRepository;
    }
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= 1 << 31;
        return sessionsRepository.fetchSession(null, this);
    }
}
