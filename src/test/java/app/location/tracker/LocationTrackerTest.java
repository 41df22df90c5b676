/*
 * Runs LocationTrackerWorker under a real WorkManager with Robolectric. A GPS fix is fed in
 * through the shadow LocationManager, and what the worker sends to JavaScript is read from
 * HostReactContext.jsCalls. setUp clears leftover WorkManager singletons, initializes a new
 * WorkManager and resets LocationTrackerModule.INSTANCE, and tearDown clears the singletons again.
 * TrackerModuleProvider supplies the module, and trackOneBatch enqueues one worker and waits for
 * its single BATCH_UPDATE call.
 */
package app.location.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.sybevik.host.HostReactContext;
import com.sybevik.locationtracker.LocationTrackerModule;
import com.sybevik.locationtracker.LocationTrackerWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {
    private Application app;
    private HostReactContext context;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().processName = app.getPackageName();   // as on a device: WorkManager runs work in the default process
        // Granting both location permissions lets the worker read the simulated fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        tearDown();   // another test class may have left its WorkManager behind
        WorkManager.initialize(app, new Configuration.Builder().build());
        WorkManager.getInstance(app).pruneWork().getResult().get();   // opens the work database before the clock matters
        context = new HostReactContext(app);
        // Clearing the static instance means getTrackerModule starts without a module left over
        // from an earlier test.
        LocationTrackerModule.INSTANCE = null;
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // A fresh WorkManager for the next test's application.
        for (String name : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
            // WorkManagerImpl keeps its instance in these two private static fields. Setting both
            // to null lets WorkManager.initialize run again instead of failing because it is
            // already initialized.
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * A negative age puts the fix in the future. For example, -1500 stamps it 1.5 seconds ahead of
     * now, so it still counts as fresh while the worker's ticks run, and 5000 stamps it five
     * seconds old.
     */
    private void lastKnownGpsFix(long ageMs) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        fix.setTime(Calendar.getInstance().getTimeInMillis() - ageMs);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Runs one tracking worker for a batch of two ticks (one second apart) until it emits. */
    private void trackOneBatch() throws InterruptedException {
        WorkManager.getInstance(app).enqueue(new OneTimeWorkRequest.Builder(LocationTrackerWorker.class)
                .setInputData(new Data.Builder().putInt(LocationTrackerWorker.KEY_BATCH_SIZE, 2).build()).build());
        // Polls at most 200 times, 50 ms apart, which is about 10 seconds. Each pass idles the
        // main looper so work posted there can run, and the loop stops as soon as one JS call is
        // recorded.
        for (int i = 0; i < 200 && context.jsCalls.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one call is expected, because one batch gives one BATCH_UPDATE emission.
        assertEquals(1, context.jsCalls.size());
        assertTrue(context.jsCalls.get(0).startsWith("RCTDeviceEventEmitter.emit[BATCH_UPDATE"));
    }

    @Test
    public void providerKeepsOneModuleAndABatchReachesJs() throws Exception {
        TrackerModuleProvider provider = new TrackerModuleProvider();
        LocationTrackerModule module = provider.getTrackerModule(context);
        // A second context gets the same module back, so the provider keeps one module rather than
        // one per context.
        assertSame(module, provider.getTrackerModule(new HostReactContext(app)));
        lastKnownGpsFix(-1500);   // fresh for the first ticks even on a slow machine
        trackOneBatch();
        assertTrue(context.jsCalls.get(0).contains("latitude=51.5"));
    }

    @Test
    public void theSameFixIsPushedOnceAndStaleFixesNever() throws Exception {
        new TrackerModuleProvider().getTrackerModule(context);
        lastKnownGpsFix(-1500);   // fresh for the first ticks even on a slow machine
        trackOneBatch();
        // split gives one more piece than there are matches, so a count of 1 means the unchanged
        // fix appears only once across both ticks.
        assertEquals(1, context.jsCalls.get(0).split("latitude=").length - 1);

        // Clearing jsCalls makes trackOneBatch's size check count only the second batch.
        context.jsCalls.clear();
        // A fix five seconds old is stale, so the batch still emits but its list is empty.
        lastKnownGpsFix(5000);
        trackOneBatch();
        assertTrue(context.jsCalls.get(0).endsWith("[BATCH_UPDATE, []]"));
    }
}
