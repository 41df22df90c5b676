/*
 * React Native package that registers SmartCardModule, built with the given context, and no view
 * managers.
 */
package com.sybevik.smartcard;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers SmartCardModule with React Native.
 */
public class SmartCardPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a new SmartCardModule.
        return Collections.<NativeModule>singletonList(new SmartCardModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The package adds no native views.
        return Collections.emptyList();
    }
}
