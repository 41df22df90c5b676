/*
 * Holds the suspended state of ConsentService.processTcfSettings. The settings, storage and
 * dataState fields keep the TCF settings, the stored TCF data and a TcfDataState across
 * suspension.
 */
package consent;

import com.usercentrics.sdk.services.deviceStorage.models.StorageTCF;
import com.usercentrics.sdk.v2.settings.data.TCF2Settings;

import ns.ResultWrapper;

import rs.CoroutineSingletons;

import ss.SuspendContinuation;

import tr.TcfDataState;

public final class TcfSettingsContinuation extends SuspendContinuation {
    public ConsentService service;
    public TCF2Settings settings;
    public StorageTCF storage;
    public TcfDataState dataState;
    public int label;
    public final ConsentService outer;
    public Object result;

    public TcfSettingsContinuation(ConsentService outerParam, SuspendContinuation context) {
        super(context);
        this.outer = outerParam;
    }

    @Override
    public final Object invokeSuspend(Object result3) {
        this.result = result3;
        this.label |= 0x80000000;
        // On resume both leading arguments are null and this object is the continuation. A
        // non-suspended result is boxed in a ResultWrapper, while the suspension marker passes
        // through unchanged.
        Object result2 = this.outer.processTcfSettings(null, null, this);
        if(result2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result2;
        }
        return new ResultWrapper(result2);
    }
}
