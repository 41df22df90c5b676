/*
 * Holds the suspended state of SessionsRepository.createSession. invokeSuspend stores the resumed
 * result and sets the label's top bit, so a label of 0 becomes -2147483648. It then calls
 * createSession again with null for both arguments and this object, which makes this object the
 * call's only source of state.
 */
package threeds.internal;

import continuations.SuspendContinuation;
import coroutines.Continuation2;

public final class ChallengeContinuation extends SuspendContinuation {
    public Object result;
    public int label;
    public SessionsRepository repository;
    public final SessionsRepository sessionsRepository;
    public ChallengeContinuation(SessionsRepository sessionsRepository, Continuation2 completion) {
        super(completion);
        this.sessionsRepository = sessionsRepository;
    }
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= 1 << 31;
        return sessionsRepository.createSession(null, null, this);
    }
}
