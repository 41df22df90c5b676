package location2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sybevik.locationPermissionsMonitor.LocationPermissionsMonitorModule;

public final class AppFocusReceiver extends BroadcastReceiver {
    public final LocationPermissionsMonitorModule module;

    public AppFocusReceiver(LocationPermissionsMonitorModule module) {
        this.module = module;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }

        // System dialogs close on app switches, e.g. when the user comes back from the location
        // settings. Posted with no delay, kind 0.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            LocationPermissionsMonitorModule module = this.module;
            module.mainHandler.post(new ModuleTask(module, 0));
        }
    }
}
