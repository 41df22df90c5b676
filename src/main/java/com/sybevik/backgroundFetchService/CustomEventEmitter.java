package com.sybevik.backgroundFetchService;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

/**
 * Native module "CustomEventEmitter". It keeps the React context it is created with, so code that
 * runs outside React (BackgroundProcessingService) can emit device events to JS with sendEvent.
 */
public class CustomEventEmitter extends ReactContextBaseJavaModule {

    private static ReactApplicationContext reactContext;

    public CustomEventEmitter(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @NonNull
    @Override
    public String getName() {
        return "CustomEventEmitter";
    }

    /**
     * Emits the event to JS listeners; with no React instance up (yet), the event is dropped.
     */
    public static void sendEvent(String eventName, @Nullable WritableMap params) {
        if (reactContext == null || !reactContext.hasActiveReactInstance()) {
            LogInstrumentation.w("CustomEventEmitter", "No active React instance, dropping " + eventName);
            return;
        }
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
