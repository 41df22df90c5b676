package com.dorrotec;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

/**
 * The shield screen shown over the app. DorroTecModule.deactivateShield finishes it directly on
 * API 33 and up; below that it sends the close broadcast that this activity listens for.
 */
public class DorroTecColorActivity extends Activity {
    public static final String ACTION_CLOSE = "com.dorrotec.DorroTecColorActivity.close";

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(closeReceiver, new IntentFilter(ACTION_CLOSE));
        }
    }

    @Override
    protected void onDestroy() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            unregisterReceiver(closeReceiver);
        }
        super.onDestroy();
    }
}
