/*
 * Turns a finished image request into a plain Bitmap for a subclass. Unfinished requests are
 * ignored, the bitmap is unwrapped only when the result holds a CloseableBitmap, and the result
 * reference is closed once consumeBitmap returns or throws.
 */
package app.image.bitmap;

import android.graphics.Bitmap;

import references.CloseableReference;

import images.BitmapHolder;
import images.CloseableBitmap;

import requests.ImageRequest;
import requests.PostprocessorBase;
import requests.Request2;

public abstract class BitmapConsumer extends PostprocessorBase {
    /**
     * Gets null when the result is missing or is not a CloseableBitmap, and the backing reference
     * is closed right after this returns.
     */
    public abstract void consumeBitmap(Bitmap myBitmap);

    @Override // requests.PostprocessorBase
    public final void onNewResult(Request2 request) {
        if (!((ImageRequest) request).isFinished()) {
            return;
        }
        CloseableReference reference = (CloseableReference) ((ImageRequest) request).getResult();
        Bitmap bitmap = null;
        if (reference != null && (reference.get() instanceof CloseableBitmap)) {
            bitmap = ((BitmapHolder) (CloseableBitmap) reference.get()).bitmap;
        }
        try {
            consumeBitmap(bitmap);
        } finally {
            CloseableReference.closeSafely(reference);
        }
    }
}
