// Stand-in for an image library's bitmap pool interface (R8-renamed, not served): the members
// app.cca.ui.HttpHelper implements as a plain, non-retaining pool.
package pool;

import android.graphics.Bitmap;

public interface BitmapPool {
    Bitmap createBitmap(int width, int height, Bitmap.Config config);

    void recycleBitmap(Bitmap bitmap);

    Bitmap createBitmapFallback(int width, int height, Bitmap.Config config);

    void trimMemory(int level);

    void clear();
}
