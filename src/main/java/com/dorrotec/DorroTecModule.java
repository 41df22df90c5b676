/*
 * Applies and removes a screen shield on the React host's current activity. activateShield
 * remembers that activity weakly and posts a shield action to its UI thread. deactivateShield
 * posts a second action to the same remembered activity, then closes the color activity. If
 * activateShield never ran, deactivateShield skips the removal step but still closes.
 */
package com.dorrotec;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import app.bridge3.TaggedHolder;

import com.facebook.react.bridge.ReactApplicationContext;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.lang.ref.WeakReference;

public final class DorroTecModule {
    public TaggedHolder shieldEffect;
    /**
     * Weak, so a closed activity can still be collected; null until activateShield runs.
     */
    public WeakReference activityRef = null;
    public final ReactApplicationContext reactContext;

    public DorroTecModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    public final void activateShield() {
        try {
            Activity activity = reactContext.getCurrentActivity();
            // Set even when activity is null, so deactivateShield then finds no shielded activity.
            activityRef = new WeakReference(activity);
            if (activity != null) {
                activity.runOnUiThread(new ShieldAction(activity, 1));
            }

        } catch (Exception ex) {
            // Errors are only logged, so the caller never sees a failed activation.
            LogInstrumentation.e(DorroTecModule.class.getName(), "activateShieldWithoutEffect exception: " + ex.getMessage());
        }
    }

    public final void deactivateShield() {
        //remove shielding from view first
        Activity activityWithShield = activityRef == null ? null : (Activity)activityRef.get();
        if (activityWithShield != null) {
            activityWithShield.runOnUiThread(new ShieldAction(activityWithShield, 3));
        }

        Activity currentActivity = reactContext.getCurrentActivity();

        // The removal action is already posted by this point, so it still runs when this throws.
        if (currentActivity == null)
            throw new NullPointerException("Current Activity is null!");

        // use activity.finish for API 33+, broadcast message before API 33
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and up only a DorroTecColorActivity is finished; any other current
            // activity stays open.
            if (currentActivity instanceof DorroTecColorActivity) {
                currentActivity.finish();
            }
        }
        else {
            Intent intent = new Intent("com.dorrotec.DorroTecColorActivity.close");
            reactContext.sendBroadcast(intent);
        }
    }
}
