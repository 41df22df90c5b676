/*
 * Continuation frame for a suspended FlowStage.emit call. When resumed, it saves the resumed value
 * in result, sets the highest bit of resultState, and calls emit again with itself as the
 * continuation so emit can pick up from the state it stored here.
 */
package app.network;

import app.flow.FlowResult;

import campaigns.FlowStage;

import continuations.Continuation2;

import suspending.SuspendContinuation;

public final class CollectSuspendContinuation extends SuspendContinuation {

    public FlowResult collector;

    public Object result;

    public int resultState;

    public final FlowStage stage;

    public CollectSuspendContinuation(FlowStage flowStage, Continuation2 continuation2) {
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
