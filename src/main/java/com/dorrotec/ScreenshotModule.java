package com.dorrotec;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.provider.MediaStore;

import app.bridge3.TaggedHolder;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * The "SGScreenshot" module: while listening, a ScreenCaptureObserver (TaggedHolder kind 5)
 * watches the media store for new images and each one is emitted as the event "onScreenshot"
 * with its type, name and path. With captureScreenshot set, the observer also saves the app's
 * own screen and reports that file.
 */
public final class ScreenshotModule extends ReactContextBaseJavaModule {
    public static final String NAME = "SGScreenshot";
    public static final String EVENT = "onScreenshot";

    public TaggedHolder listener;

    public ScreenshotModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void startListener(boolean captureScreenshot) {
        // A second start replaces the first observer rather than adding another one.
        stopListener();
        final ReactApplicationContext context = getReactApplicationContext();
        listener = new TaggedHolder(context, captureScreenshot, details ->
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT, details));
        ((ContentResolver) listener.getFirst()).registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, (ContentObserver) listener.getSecond());
    }

    @ReactMethod
    public void stopListener() {
        if (listener != null) {
            ((ContentResolver) listener.getFirst()).unregisterContentObserver((ContentObserver) listener.getSecond());
            listener = null;
        }
    }
}
