package com.dorrotec;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the screenshots that ScreenCaptureObserver takes as PNG files in the app's cache folder.
 */
public final class ScreenshotFiles {
    private ScreenshotFiles() {
    }

    /** Returns the file's path, or null when it cannot be written. */
    public static String save(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
