/*
 * Static pass-through wrappers for receiver registration, the configuration colour mode, and
 * TextView sizing and font calls available on newer platform releases.
 */
package app.compat;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.widget.TextView;

import android.content.BroadcastReceiver;

public abstract class ApiCompatHelper {
    public static void registerReceiverExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // The flags argument is fixed at 4 rather than taken from the caller.
        context.registerReceiver(receiver, filter, 4);
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    public static void setAutoSizeUniform(TextView textView, int minSize, int maxSize, int stepGranularity) {
        // The unit argument is fixed at 0, so all three sizes must be given in that unit.
        textView.setAutoSizeTextTypeUniformWithConfiguration(minSize, maxSize, stepGranularity, 0);
    }

    public static void setFontVariation(TextView textView, String settings) {
        textView.setFontVariationSettings(settings);
    }

    /**
     * Preset sizes use the same fixed unit 0.
     */
    public static void setAutoSizePresets(TextView textView, int[] presetSizes) {
        textView.setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, 0);
    }
}
