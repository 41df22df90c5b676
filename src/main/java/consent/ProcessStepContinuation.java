/*
 * Holds the suspended state of ConsentService.processStep. invokeSuspend stores the resumed value
 * in result, then re-enters processStep with a null first argument and this object as its
 * continuation.
 */
package consent;

import ns.ResultWrapper;

import rs.CoroutineSingletons;

import ss.SuspendContinuation;

public final class ProcessStepContinuation extends SuspendContinuation {
    public ConsentService service;
    public int label;
    public final ConsentService outer;
    public Object result;

    public ProcessStepContinuation(ConsentService outerParam, SuspendContinuation context) {
        super(context);
        this.outer = outerParam;
    }

    @Override
    public final Object invokeSuspend(Object result3) {
        this.result = result3;
        this.label |= 0x80000000;
        Object result2 = this.outer.processStep(null, this);
        // A repeat suspension passes the marker up unchanged, and any finished value is boxed in a
        // ResultWrapper.
        if(result2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result2;
        }
        return new ResultWrapper(result2);
    }
}
