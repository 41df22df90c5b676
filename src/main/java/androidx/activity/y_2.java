/*
 * Static wrappers that apply single window, view and text settings available only on newer
 * platform releases, mostly outline shadow colours. Most of them change the passed object in place
 * and return nothing.
 */
package androidx.activity;

import android.telephony.TelephonyManager;
import android.text.StaticLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.material.bottomappbar.BottomAppBar;

public abstract class y_2 {
    /**
     * A and p write fixed cutout modes, 3 and 1 respectively, into the params object.
     */
    public static void A(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = 3;
    }

    /**
     * B and r set the BottomAppBar shadow colours to 0, while D and z set plain views to a fixed
     * non-zero colour.
     */
    public static void B(BottomAppBar bottomAppBar) {
        bottomAppBar.setOutlineSpotShadowColor(0);
    }

    public static void D(View view) {
        view.setOutlineSpotShadowColor(-16777216);
    }

    /**
     * l and y take the colour first and the view second, the reverse of the receiver-first order
     * used elsewhere here.
     */
    public static void l(int color, View view) {
        view.setOutlineAmbientShadowColor(color);
    }

    public static void m(TelephonyManager telephonyManager) {
        telephonyManager.getSimCarrierIdName();
    }

    public static void n(StaticLayout.Builder builder) {
        builder.setUseLineSpacingFromFallbacks(true);
    }

    public static void p(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = 1;
    }

    public static void q(TextView textView) {
        textView.setAccessibilityHeading(true);
    }

    public static void r(BottomAppBar bottomAppBar) {
        bottomAppBar.setOutlineAmbientShadowColor(0);
    }

    public static void y(int color, View view) {
        view.setOutlineSpotShadowColor(color);
    }

    public static void z(View view) {
        view.setOutlineAmbientShadowColor(-16777216);
    }
}
