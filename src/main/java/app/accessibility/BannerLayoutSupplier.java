/*
 * Supplies one of two banner values when invoked, picked by which constructor built it: a float
 * padding or a shadow Paint.
 */
package app.accessibility;

import android.content.Context;
import android.graphics.Paint;

import app.lambda.LambdaBase;

import com.lorrovia.sdk.ubform.customViews.ShadowLinearLayout;

import kotlin.jvm.functions.Function0;

import app.content.ContextColors;
import app.lorrovia.init.ColorResources;
import app.lorrovia.init.DimenResources;

public final class BannerLayoutSupplier extends LambdaBase implements Function0 {
    public final int kind;
    public final Context context;
    public final ShadowLinearLayout layout;

    /**
     * Argument order picks the kind: (layout, context) yields the shadow Paint, while the
     * (context, layout) overload below yields the padding.
     */
    public BannerLayoutSupplier(ShadowLinearLayout shadowLinearLayout, Context context) {
        super(0);
        this.kind = 1;
        this.layout = shadowLinearLayout;
        this.context = context;
    }

    public BannerLayoutSupplier(Context context, ShadowLinearLayout shadowLinearLayout) {
        super(0);
        this.kind = 0;
        this.context = context;
        this.layout = shadowLinearLayout;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Adds the padding dimension and the int from ShadowLinearLayout.a as floats, so
                // 16 px and 4 give 20.0f, boxed as Float.
                return Float.valueOf(((float) this.context.getResources().getDimensionPixelSize(DimenResources.ub_banner_padding)) + ((float) ShadowLinearLayout.a(this.layout)));
            default:
                // Flag 1 turns on anti-aliasing; the shadow is centred with zero x and y offset,
                // its radius read from the layout's resources and its color from the context.
                Paint paint = new Paint(1);
                paint.setShadowLayer(this.layout.getResources().getDimension(DimenResources.ub_banner_shadow_radius), 0.0f, 0.0f, ContextColors.getColor(this.context, ColorResources.ub_shadow));
                return paint;
        }
    }
}
