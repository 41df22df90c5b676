/*
 * Bridges two promise-based JavaScript methods to one shield helper built from the module's
 * context. activateShield resolves with null once the call returns. deactivateShield resolves with
 * null on success and turns only a RuntimeException into a rejection coded
 * DEACTIVATE_SHIELD_ERROR.
 */
package com.dorrotec;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * The "DorroTec" module that JavaScript calls: activateShield / deactivateShield of the screen
 * shield in DorroTecModule. A failure of deactivateShield rejects the promise.
 */
public final class DorroTecReactModule extends ReactContextBaseJavaModule {
    public static final String NAME = "DorroTec";

    public final DorroTecModule shield;

    public DorroTecReactModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // One helper per module instance, so both methods act on the same shield.
        shield = new DorroTecModule(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void activateShield(Promise promise) {
        shield.activateShield();
        promise.resolve(null);
    }

    @ReactMethod
    public void deactivateShield(Promise promise) {
        try {
            shield.deactivateShield();
            promise.resolve(null);
        } catch (RuntimeException e) {
            // The exception goes along with its message, which may be null.
            promise.reject("DEACTIVATE_SHIELD_ERROR", e.getMessage(), e);
        }
    }
}
