/*
 * Runs on each change this observer is notified of. It draws the current activity's root view into
 * a bitmap, saves it through ScreenshotFiles, and reports the type, name and path to the listener.
 * With no current activity, or with capture disabled, it reports empty strings for all three keys.
 * The constructor's Handler sets the thread onChange runs on, but the listener is always called on
 * the main thread.
 */
package com.dorrotec;

import android.app.Activity;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

import listeners.ScreenListener;

public final class ScreenCaptureObserver extends ContentObserver {

    public final ReactApplicationContext reactContext;

    public final ScreenListener callback;
    /**
     * Boxed, so it must not be null: onChange unboxes it.
     */
    public final Boolean captureEnabled;

    public ScreenCaptureObserver(ReactApplicationContext context, Handler handler, ScreenListener screenshotCallback, Boolean captureAllowed) {
        super(handler);
        reactContext = context;
        callback = screenshotCallback;
        captureEnabled = captureAllowed;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        final WritableMap screenshotDetails = Arguments.createMap();

        final Activity activity = reactContext.getCurrentActivity();
        if (activity != null && captureEnabled) {

            final View currentView = activity.getWindow().getDecorView().getRootView();
            // A view not yet laid out has zero width or height, and Bitmap.createBitmap throws for
            // that.
            Bitmap screenshot = Bitmap.createBitmap(currentView.getWidth(), currentView.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(screenshot);
            currentView.draw(canvas);

            String imagePath = ScreenshotFiles.save(reactContext, screenshot);
            if (imagePath != null && !imagePath.isEmpty()) {
                // For /x/shot.png, type is png and name is shot.png; with no '.' the index is -1,
                // so type becomes the whole path.
                String imageType = imagePath.substring(imagePath.lastIndexOf(".") + 1);
                String imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);

                screenshotDetails.putString("type", imageType);
                screenshotDetails.putString("name", imageName);
            }

            // Put even when saving gave null or empty, in which case type and name are left out of
            // the map.
            screenshotDetails.putString("path", imagePath);
        }
        else {
            screenshotDetails.putString("type", "");
            screenshotDetails.putString("name", "");
            screenshotDetails.putString("path", "");
        }

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> callback.onScreenshot(screenshotDetails));
    }
}
