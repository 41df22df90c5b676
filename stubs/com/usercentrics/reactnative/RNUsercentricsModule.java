// Stands in for the consent vendor's React Native module (not served): the two deferred calls that
// reactnative.bridge.ModuleThunk makes. Plain: it settles the promise and does no consent work.
package com.usercentrics.reactnative;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

import kotlin.Unit;

public final class RNUsercentricsModule {
    public static Object j(RNUsercentricsModule module, ReadableMap options, Promise promise) {
        promise.resolve(null);
        return Unit.INSTANCE;
    }

    public static Object k(RNUsercentricsModule module, ReadableMap options, Promise promise) {
        promise.resolve(null);
        return Unit.INSTANCE;
    }
}
