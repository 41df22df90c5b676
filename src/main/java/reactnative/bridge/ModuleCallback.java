/*
 * One-argument callback that settles a React Native Promise, choosing its action by the kind fixed
 * at construction. Kinds 0 to 7 cast the argument to a ready status, a wrapped exception or TCF
 * data and pass it with the promise to a module helper. Kind 8 and every other kind turn a consent
 * response into a writable map and resolve the promise with that map.
 */
package reactnative.bridge;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.usercentrics.reactnative.RNUsercentricsModule;
import com.usercentrics.sdk.UsercentricsReadyStatus;
import com.usercentrics.sdk.services.tcf.interfaces.TCFData;

import app.consent2.ConsentUserResponse;
import app.decoder.BaseDecoder;
import app.errors.WrappedException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ModuleCallback implements Function1
{
    public ModuleCallback(int kind, Promise promise)
    {
        this.kind = kind;
        this.promise = promise;
    }

    @Override
    public final Object invoke(Object obj)
    {
        // An argument of the wrong type for the chosen kind fails with ClassCastException at the
        // cast, while a null passes any cast.
        switch (this.kind)
        {
            case 1:
                return RNUsercentricsModule.b((Promise)this.promise, (UsercentricsReadyStatus)obj);
            case 2:
                return RNUsercentricsModule.m((Promise)this.promise, (WrappedException)obj);
            case 3:
                return RNUsercentricsModule.h((Promise)this.promise, (UsercentricsReadyStatus)obj);
            case 4:
                return RNUsercentricsModule.i((Promise)this.promise, (WrappedException)obj);
            case 5:
                return RNUsercentricsModule.l((Promise)this.promise, (WrappedException)obj);
            case 8:
                {
                    ConsentUserResponse response = (ConsentUserResponse)obj;
                    // A null response resolves the promise with null rather than with an empty
                    // map.
                    WritableMap map = response != null ? BaseDecoder.toWritableMap(response) : null;

                    this.promise.resolve(map);
                    return Unit.INSTANCE;
                }
            case 7:
                return RNUsercentricsModule.e((Promise)this.promise, (UsercentricsReadyStatus)obj);
            case 0:
                return RNUsercentricsModule.a((Promise)this.promise, (WrappedException)obj);
            case 6:
                return RNUsercentricsModule.c((Promise)this.promise, (TCFData)obj);
            default:
                {
                    // This handles any kind outside 0 to 8 exactly as kind 8 does.
                    ConsentUserResponse response = (ConsentUserResponse)obj;
                    WritableMap writableMap = response != null ? BaseDecoder.toWritableMap(response) : null;

                    this.promise.resolve(writableMap);
                    return Unit.INSTANCE;
                }
        }
    }

    public final int kind;

    public final Promise promise;
}
