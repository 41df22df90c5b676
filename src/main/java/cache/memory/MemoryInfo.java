/*
 * Gathers what memory sizing needs from a Context: the ActivityManager, a wrapper built from
 * display metrics, and a size multiplier.
 */
package cache.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import display.SuccessBodyAdapter;

public final class MemoryInfo {

    public final Context context;

    public final ActivityManager activityManager;

    public final SuccessBodyAdapter screenMetrics;

    /**
     * 4 below API 26 and 1 from API 26 on; the constructor starts sizeMultiplier from this value.
     */
    public static final int defaultMultiplier = Build.VERSION.SDK_INT < 26 ? 4 : 1;

    public float sizeMultiplier;

    public MemoryInfo(Context context) {

        ActivityManager activityManager;

        this.sizeMultiplier = MemoryInfo.defaultMultiplier;

        this.context = context;

        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        this.activityManager = activityManager;

        this.screenMetrics = new SuccessBodyAdapter(context.getResources().getDisplayMetrics());

        // The low-RAM check runs only from API 26, so a low-RAM device on API 30 gets 0.0, while
        // one on API 25 keeps 4.
        if (Build.VERSION.SDK_INT >= 26 && activityManager.isLowRamDevice()) {
            this.sizeMultiplier = 0.0f;
        }
    }
}
