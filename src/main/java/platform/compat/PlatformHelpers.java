/*
 * Static helpers that supply fixed durations, a fixed instant and thin wrappers over a few Android
 * calls: one-shot vibration, receiver registration with a flag, bitmap colour space and foreground
 * service start.
 */
package platform.compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.os.VibrationEffect;

import com.facebook.react.bridge.ReactApplicationContext;

import java.time.Duration;
import java.time.Instant;

public abstract class PlatformHelpers
{
    public static Duration fourteenDays()
    {
        // 14 days: 14 × 86,400,000 ms = 1,209,600,000 ms.
        return Duration.ofMillis(1209600000L);
    }
    
    public static Duration seventyDays()
    {
        // 70 days: 70 × 86,400,000 ms = 6,048,000,000 ms. That is beyond the int range, so the
        // literal must be a long.
        return Duration.ofMillis(6048000000L);
    }

    public static VibrationEffect createOneShotVibration(long timeMs)
    {
        // -1 is VibrationEffect.DEFAULT_AMPLITUDE, so the device uses its default strength for the
        // given time.
        return VibrationEffect.createOneShot(timeMs, -1);
    }

    public static Duration oneDay()
    {
        return Duration.ofMillis(86400000L);
    }
    
    public static Instant releaseDate()
    {
        return Instant.ofEpochMilli(1649980800000L);
    }

    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter)
    {
        // 4 = Context.RECEIVER_NOT_EXPORTED
        context.registerReceiver(receiver, filter, 4);
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace inPreferredColorSpace)
    {
        options.inPreferredColorSpace = inPreferredColorSpace;        
    }

    public static void startForegroundServiceCompat(ReactApplicationContext context, Intent intent)
    {
        context.startForegroundService(intent);        
    }
}
