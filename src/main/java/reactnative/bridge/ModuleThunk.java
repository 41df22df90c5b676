/*
 * Zero-argument thunk that binds a module, a readable map and a promise so that a Usercentrics
 * call can run later. Kind 0 selects one module helper and any other kind selects the other, and
 * each helper receives the three stored values.
 */
package reactnative.bridge;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.usercentrics.reactnative.RNUsercentricsModule;

import kotlin.jvm.functions.Function0;

public final class ModuleThunk implements Function0
{
    /**
     * The parameter named options2 is the promise.
     */
    public ModuleThunk(RNUsercentricsModule module, ReadableMap options, Promise options2, int kind2)
    {
        this.kind = kind2;
        this.module = module;
        this.options = options;
        this.promise = options2;
    }

    @Override
    public final Object invoke()
    {
        switch (this.kind)
        {
            case 0:
                return RNUsercentricsModule.k(this.module, this.options, this.promise);
            default:
                return RNUsercentricsModule.j(this.module, this.options, this.promise);            
        }
    }
    
    public final int kind;
    public final RNUsercentricsModule module;
    public final ReadableMap options;
    public final Promise promise;

}
