/*
 * Holds the suspended state of ConsentService.resetGvl. On resume it records the value, sets the
 * top bit of label, and calls resetGvl again with a null argument and itself.
 */
package consent;

import ns.ResultWrapper;

import rs.CoroutineSingletons;

import ss.SuspendContinuation;

public final class ResetContinuation extends SuspendContinuation {
    public int label;
    public final ConsentService outer;
    public Object result;

    public ResetContinuation(ConsentService outerParam, SuspendContinuation context) {
        super(context);
        this.outer = outerParam;
    }

    @Override
    public final Object invokeSuspend(Object result3) {
        this.result = result3;
        this.label |= 0x80000000;
        Object result2 = this.outer.resetGvl(null, this);
        // Only a finished value is wrapped in a ResultWrapper.
        if(result2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result2;
        }
        return new ResultWrapper(result2);
    }
}
