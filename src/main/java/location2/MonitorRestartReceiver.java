/*
 * Receives screen, unlock, boot, package-replacement and application-restriction broadcasts and
 * schedules a ModuleTask on the monitor module's main handler. Each recognized action picks a
 * delay and a task kind. Any other action, a null intent or a null action does nothing. The module
 * is supplied at construction and is passed to each task that gets posted.
 */
package location2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sybevik.locationPermissionsMonitor.LocationPermissionsMonitorModule;

public final class MonitorRestartReceiver extends BroadcastReceiver {

    public final LocationPermissionsMonitorModule module;

    public MonitorRestartReceiver(LocationPermissionsMonitorModule module) {
        this.module = module;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }

        if (action != null) {
            int hash = action.hashCode();
            long restartDelay;
            int taskKind;

            // The switch on hashCode only narrows the candidates; each case re-checks equals
            // because different strings can share a hash, and a mismatch returns without posting
            // anything.
            switch (hash) {
                case -1454123155:
                    if (!action.equals(Intent.ACTION_SCREEN_ON)) {
                        return;
                    }
                    // Screen on and user present both use the short 500 ms delay with task kind 1.
                    restartDelay = 500;
                    taskKind = 1;
                    break;
                case -1433067280:
                    if (!action.equals(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED)) {
                        return;
                    }
                    // Restriction changes and both package-replaced actions share a 1000 ms delay
                    // and task kind 2.
                    restartDelay = 1000;
                    taskKind = 2;
                    break;
                case -810471698:
                    if (!action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
                        return;
                    }
                    restartDelay = 1000;
                    taskKind = 2;
                    break;
                case 798292259:
                    if (!action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                        return;
                    }
                    // Boot gets the longest delay, 2000 ms, and its own task kind 3.
                    restartDelay = 2000;
                    taskKind = 3;
                    break;
                case 823795052:
                    if (!action.equals(Intent.ACTION_USER_PRESENT)) {
                        return;
                    }
                    restartDelay = 500;
                    taskKind = 1;
                    break;
                case 1737074039:
                    if (!action.equals("android.intent.action.MY_PACKAGE_REPLACED")) {
                        return;
                    }
                    restartDelay = 1000;
                    taskKind = 2;
                    break;
                default:
                    return;
            }

            final LocationPermissionsMonitorModule module = this.module;
            // postDelayed queues the task on the handler instead of running it inside onReceive,
            // so BOOT_COMPLETED runs ModuleTask(module, 3) about two seconds later.
            module.mainHandler.postDelayed(new ModuleTask(module, taskKind), restartDelay);
        }
    }
}
