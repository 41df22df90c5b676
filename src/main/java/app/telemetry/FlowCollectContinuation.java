/*
 * Continuation whose invokeSuspend stores the resumed value and re-enters owner.emit with itself,
 * leaving the other public fields for emit to read and write.
 */
package app.telemetry;

import campaigns.FlowStage;

import continuations.SuspendContinuation;

import coroutines.Continuation2;

import app.flow.FlowResult;

import java.util.List;

public final class FlowCollectContinuation extends SuspendContinuation {
  public FlowStage stage;
  public List items;
  public Object result;
  public int label;
  public FlowResult flowResult;

  public final FlowStage owner;

  public FlowCollectContinuation(FlowStage owner, Continuation2 continuation2) {
    super(continuation2);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // OR with Integer.MIN_VALUE sets the sign bit and keeps the low 31 bits, so label 1 becomes
    // -2147483647.
    this.label |= Integer.MIN_VALUE;
    return owner.emit(null, this);
  }
}
