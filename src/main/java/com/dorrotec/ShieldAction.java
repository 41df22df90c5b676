package com.dorrotec;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Runs on the activity's UI thread. Kind 1 shields the window (FLAG_SECURE: no screenshots, no
 * recording, blank in the recent-apps view); kind 3 removes the shield.
 */
public final class ShieldAction implements Runnable {
    public final Activity activity;
    public final int kind;

    public ShieldAction(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
