/*
 * Checks when LocationPermissionsMonitorModule emits LOCATION_STATUS_UPDATE to JS by counting the
 * matching calls that HostReactContext records in jsCalls. Location is switched through the
 * LocationManager shadow, and system broadcasts are sent before the main looper is idled so
 * receivers and posted work run. idleFor advances the looper clock to reach delayed checks. The
 * tests show one emission on start and further ones only when the enabled state changes on a
 * broadcast or a 30-second poll. A resend always follows half a second after screen on, and
 * nothing is emitted after stop.
 */
package com.sybevik.locationPermissionsMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.sybevik.host.HostReactContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationPermissionsMonitorModuleTest {
    private HostReactContext context;
    private LocationPermissionsMonitorModule module;
    private final List<List<Object>> callbacks = new ArrayList<>();
    /**
     * Each callback invocation is stored as its argument list, so callbacks.get(i) is the i-th
     * call.
     */
    private final Callback callback = args -> callbacks.add(Arrays.asList(args));

    @Before
    public void setUp() {
        context = new HostReactContext(RuntimeEnvironment.getApplication());
        module = new LocationPermissionsMonitorModule(context);   // as SolsaRa type 25 creates it
        // Every test starts with location enabled, so the first emission reports true.
        setLocationEnabled(true);
    }

    private void setLocationEnabled(boolean enabled) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(enabled);
    }

    private long statusEvents() {
        return context.jsCalls.stream().filter(c -> c.contains("LOCATION_STATUS_UPDATE")).count();
    }

    private void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        // sendBroadcast only queues delivery; idling the main looper runs the receivers before the
        // count is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startStopAndCurrentStatus() {
        module.startMonitoring();
        assertEquals(1, statusEvents());
        assertTrue(context.jsCalls.get(0).contains("locationServicesEnabled=true"));

        module.getCurrentStatus(callback);
        ReadableMap status = (ReadableMap) callbacks.get(0).get(0);
        assertEquals(true, status.getBoolean("isMonitoring"));

        module.stopMonitoring(callback);
        // stopMonitoring answers through the callback with a single null argument.
        assertEquals(Arrays.asList((Object) null), callbacks.get(1));
        setLocationEnabled(false);
        broadcast(LocationManager.PROVIDERS_CHANGED_ACTION);
        // After stop the change is broadcast, but the module no longer reports it, so the count
        // stays at 1.
        assertEquals(1, statusEvents());
    }

    @Test
    public void providersChangedEmitsOnlyOnAChange() {
        module.startMonitoring();
        // Location is still enabled, so this broadcast finds no change and emits nothing.
        broadcast(LocationManager.PROVIDERS_CHANGED_ACTION);
        assertEquals(1, statusEvents());
        setLocationEnabled(false);
        broadcast(LocationManager.PROVIDERS_CHANGED_ACTION);
        assertEquals(2, statusEvents());
        assertTrue(context.jsCalls.get(1).contains("locationServicesEnabled=false"));
    }

    @Test
    public void screenOnResendsTheStatusAfterHalfASecond() {
        module.startMonitoring();
        broadcast(Intent.ACTION_SCREEN_ON);
        // Screen on emits nothing at once; 500 ms later the status is sent again even though it
        // has not changed.
        assertEquals(1, statusEvents());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, statusEvents());
    }

    @Test
    public void pollingEvery30SecondsCatchesAChange() {
        module.startMonitoring();
        setLocationEnabled(false);
        // 29 seconds is short of the poll, so the disabled state is not yet reported; one more
        // second reaches 30 and the poll emits it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(1, statusEvents());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, statusEvents());
    }

    @Test
    public void appSwitchChecksWithoutRepeatingAnUnchangedStatus() {
        module.startMonitoring();
        broadcast(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // A close-system-dialogs broadcast with no change emits nothing; the same broadcast after
        // disabling location emits once.
        assertEquals(1, statusEvents());
        setLocationEnabled(false);
        broadcast(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        assertEquals(2, statusEvents());
    }
}
