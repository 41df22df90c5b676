/*
 * Continuation frame for a suspended FlowStage.emit call. On resume it stores the resumed value in
 * result, sets the top bit of resultState, and calls emit again with itself as the continuation.
 */
package app.network;

import campaigns.FlowStage;

import continuations.Continuation2;

import suspending.SuspendContinuation;

public final class ResumeContinuation extends SuspendContinuation {

    public Object result;

    public int resultState;

    public final FlowStage stage;

    public ResumeContinuation(FlowStage flowStage, Continuation2 continuation2) {
        super(continuation2);
        this.stage = flowStage;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return this.stage.emit(null, this);
    }

}
