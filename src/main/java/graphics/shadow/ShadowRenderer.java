/*
 * Holds the paints, the path and the gradient tables used to draw a shadow. The constructor
 * creates all paints before it calls setShadowColor, which derives three translucent variants of
 * one base colour and applies the first of them to shadowPaint.
 */
package graphics.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowRenderer
{

    public ShadowRenderer()
    {
        path = new Path();
        clearPaint = new Paint();
        shadowPaint = new Paint();
        setShadowColor(0xff000000);
        clearPaint.setColor(0);
        // 4 = Paint.DITHER_FLAG
        blurPaint = new Paint(4);

        Paint.Style style = Paint.Style.FILL;
        blurPaint.setStyle(style);
        blurPaintCopy = new Paint(blurPaint);
    }

    public final void setShadowColor(int i)
    {
        // Only the alpha byte is replaced, so the base colour 0xff000000 gives 0x44000000,
        // 0x14000000 and a fully transparent 0x00000000.
        ambientAlpha = ColorUtils.setAlphaComponent((int)i, 68);
        keyAlpha = ColorUtils.setAlphaComponent((int)i, 20);
        spotAlpha = ColorUtils.setAlphaComponent((int)i, 0);

        int k = ambientAlpha;
        shadowPaint.setColor(k);
    }

    public static final int[] shadowColors;
    public static final float[] shadowStops;
    public static final int[] blurColors;
    public static final float[] blurStops;

    public final Path path;
    public final Paint clearPaint;
    public final Paint shadowPaint;

    public final Paint blurPaint;
    public final Paint blurPaintCopy;

    public int ambientAlpha;
    public int keyAlpha;
    public int spotAlpha;

    static {
        // Each colour table starts as all zeros, and its length matches its stop table: three
        // entries for the shadow and four for the blur.
        shadowColors = new int[3];
        shadowStops = new float[]{0.0F, 0.5F, 1.0F};
        blurColors = new int[4];
        blurStops = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
    }
}
