// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name: a blur request: the holder of the target view, the size/radius factor and the source bitmap.
package ms;

import android.graphics.Bitmap;

import app.bridge3.TaggedHolder;

import com.google.android.material.internal.y_2;

public final class BlurRequest {
    public final TaggedHolder target;
    public final y_2 factor;
    public final Bitmap source;

    public BlurRequest(TaggedHolder target, y_2 factor, Bitmap source) {
        this.target = target;
        this.factor = factor;
        this.source = source;
    }
}
