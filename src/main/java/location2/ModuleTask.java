package location2;

import com.sybevik.locationPermissionsMonitor.LocationPermissionsMonitorModule;

/**
 * The status check the location receivers post to the module's main handler. Kinds 1 to 3 come
 * from MonitorRestartReceiver (screen on / user present, restrictions changed / package replaced,
 * boot completed) and re-send the current status, as a start of monitoring does. Kind 4 (providers
 * changed) and kind 0 (app focus) emit only when the status changed.
 */
public final class ModuleTask implements Runnable {
    public final LocationPermissionsMonitorModule module;
    public final int kind;

    public ModuleTask(LocationPermissionsMonitorModule module, int kind) {
        this.module = module;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
            case 2:
            case 3:
                this.module.checkAndEmitStatusUpdate(true);
                return;
            default:
                this.module.checkAndEmitStatusUpdate(false);
                return;
        }
    }
}
