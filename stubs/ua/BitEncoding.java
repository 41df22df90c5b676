// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name: the RenderScript blur. RenderScript can't run here, so it always reports that it is
// unavailable and callers take their CPU path.
package ua;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.RSRuntimeException;

public final class BitEncoding {
    public static void blur(Context context, Bitmap bitmap, int radius) {
        throw new RSRuntimeException("RenderScript is not available");
    }
}
