// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name: the callback that receives a loaded typeface.
package i0;

import android.graphics.Typeface;

public interface TypefaceCallback {
    void onTypefaceReady(Typeface typeface);
}
