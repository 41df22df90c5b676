/*
 * Holds the suspended state of ConsentService.processStorage, with the service, storage and value
 * fields kept across suspension. invokeSuspend saves the resumed value and calls processStorage
 * again with a null argument and itself. It then either returns the suspension marker or wraps the
 * finished value in a ResultWrapper.
 */
package consent;

import com.usercentrics.sdk.services.deviceStorage.models.StorageTCF;

import ns.ResultWrapper;

import rs.CoroutineSingletons;

import ss.SuspendContinuation;

public final class StorageContinuation extends SuspendContinuation {
    public ConsentService service;
    public StorageTCF storage;
    public String value;
    public int label;
    public final ConsentService outer;
    public Object result;

    public StorageContinuation(ConsentService outerParam, SuspendContinuation context) {
        super(context);
        this.outer = outerParam;
    }

    @Override
    public final Object invokeSuspend(Object result3) {
        this.result = result3;
        this.label |= 0x80000000;
        Object result2 = this.outer.processStorage(null, this);
        if(result2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result2;
        }
        return new ResultWrapper(result2);
    }
}
