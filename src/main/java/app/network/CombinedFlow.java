/*
 * Wraps an upstream flow together with two stored values. On collect, it wraps the downstream
 * collector in a FlowStage built from those values and collects the upstream into that stage. The
 * kind field picks the branch. Kind 0 pairs two functions, kind 1 pairs an ApiResponse with a
 * function, kind 2 pairs a telemetry recorder with LorroviaInternal, and any other kind pairs a
 * StageContext with a StageHandler. In every branch, the upstream's suspension marker is passed
 * back unchanged; any other upstream result becomes Unit.a.
 */
package app.network;

import app.flow.FlowResult;
import app.flow.FlowSource;
import app.flow.SingleValueFlow;

import app.net2.ApiResponse;

import campaigns.CampaignFlow;
import campaigns.FlowStage;

import com.lorrovia.sdk.ubform.LorroviaInternal;
import com.lorrovia.sdk.ubform.telemetry.UbTelemetryRecorder;

import continuations.Continuation2;

import handlers.StageHandler;

import intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import runtime.LambdaBase;

import stages.StageContext;

public final class CombinedFlow implements FlowSource {

    /**
     * Selects the FlowStage wiring in collect and fixes the runtime types expected in upstream,
     * first and second. They are cast without checks, so a mismatch throws ClassCastException only
     * when collect runs.
     */
    public final int kind;

    /**
     * Cast to CampaignFlow when kind is 2 and to SingleValueFlow for every other kind.
     */
    public final FlowSource upstream;

    public final Object first;

    public final Object second;

    /**
     * Stores the values without checking them against kind, so callers must pass matching types;
     * for example, kind 2 needs a UbTelemetryRecorder first and a LorroviaInternal second.
     */
    public CombinedFlow(FlowSource flowSource, Object first, Object second, int kind) {
        this.kind = kind;
        this.upstream = flowSource;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object collect(FlowResult flowResult, Continuation2 continuation2) {
        switch (this.kind) {
            case 0: {
                LambdaBase first = (LambdaBase) this.first;
                LambdaBase second = (LambdaBase) this.second;
                FlowStage flowStage = new FlowStage(flowResult, (Function1) first, (Function1) second);
                // Returning the suspension marker as is lets the caller's state machine suspend; a
                // value returned on completion is not forwarded and is replaced by Unit.a.
                Object c = ((SingleValueFlow) this.upstream).collect(flowStage, continuation2);
                return c == CoroutineSingletons.COROUTINE_SUSPENDED ? c : Unit.a;
            }
            case 1: {
                LambdaBase first = (LambdaBase) this.first;
                ApiResponse second = (ApiResponse) this.second;
                FlowStage flowStage = new FlowStage(flowResult, second, (Function1) first);
                Object c = ((SingleValueFlow) this.upstream).collect(flowStage, continuation2);
                return c == CoroutineSingletons.COROUTINE_SUSPENDED ? c : Unit.a;
            }
            case 2: {
                LorroviaInternal second = (LorroviaInternal) this.second;
                UbTelemetryRecorder first = (UbTelemetryRecorder) this.first;
                FlowStage flowStage = new FlowStage(flowResult, first, second, 6);
                // Only this branch collects from a CampaignFlow; the others expect a
                // SingleValueFlow.
                Object c = ((CampaignFlow) this.upstream).collect(flowStage, continuation2);
                return c == CoroutineSingletons.COROUTINE_SUSPENDED ? c : Unit.a;
            }
            default: {
                StageHandler second = (StageHandler) this.second;
                StageContext first = (StageContext) this.first;
                FlowStage flowStage = new FlowStage(flowResult, first, second, 7);
                Object c = ((SingleValueFlow) this.upstream).collect(flowStage, continuation2);
                return c == CoroutineSingletons.COROUTINE_SUSPENDED ? c : Unit.a;
            }
        }
    }

    /**
     * Convenience constructor for kind 0; both functions must be LambdaBase instances, or the cast
     * throws ClassCastException here.
     */
    public CombinedFlow(SingleValueFlow singleValueFlow, Function1 function1, Function1 function12) {
        this.kind = 0;
        this.upstream = singleValueFlow;
        this.first = (LambdaBase) function1;
        this.second = (LambdaBase) function12;
    }

    /**
     * Convenience constructor for kind 1, storing the response in second and the function in first
     * to match the casts in collect.
     */
    public CombinedFlow(SingleValueFlow singleValueFlow, ApiResponse response, Function1 function1) {
        this.kind = 1;
        this.upstream = singleValueFlow;
        this.second = response;
        this.first = (LambdaBase) function1;
    }

}
