/*
 * On a location providers-changed broadcast, posts ModuleTask kind 4 to the module's main handler
 * with no delay; any other action, a null intent or a null action is ignored.
 */
package location2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sybevik.locationPermissionsMonitor.LocationPermissionsMonitorModule;

public final class ProvidersChangedReceiver extends BroadcastReceiver {
    public final LocationPermissionsMonitorModule module;

    public ProvidersChangedReceiver(LocationPermissionsMonitorModule module) {
        this.module = module;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }


        // The hash comparison is only a quick filter; equals still decides, since different
        // strings can share a hash.
        if (action != null && action.hashCode() == -1184851779 && action.equals("android.location.PROVIDERS_CHANGED")) {
            LocationPermissionsMonitorModule module = this.module;
            module.mainHandler.post(new ModuleTask(module, 4));
        }
    }
}
