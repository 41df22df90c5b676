/*
 * Runs BackgroundProcessingService with WorkManager's TestWorkerBuilder and checks what reaches
 * JavaScript through a CustomEventEmitter. With an active React instance, exactly one
 * HandleBarcodeRefresh device event is emitted. Without one, the worker still succeeds but emits
 * nothing.
 */
package com.sybevik.backgroundFetchService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;
import com.facebook.soloader.SoLoader;
import com.sybevik.host.HostReactContext;
import java.util.concurrent.Executors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The refresh worker emits HandleBarcodeRefresh through the CustomEventEmitter that SolsaRa type 12 creates. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundProcessingServiceTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SoLoader.init(app, false);   // as MainApplication does (shadowed): fbjni's loader is set up
    }

    /**
     * Each call builds a new worker and runs doWork on the test thread, so its result and any
     * emitted event are in place when it returns.
     */
    private ListenableWorker.Result runWorker() {
        return TestWorkerBuilder.from(app, BackgroundProcessingService.class, Executors.newSingleThreadExecutor())
                .build().doWork();
    }

    @Test
    public void workerEmitsHandleBarcodeRefresh() {
        HostReactContext react = new HostReactContext(app);
        // Constructing the emitter on this context is the only link the worker has to it; the test
        // never hands either one to the worker.
        CustomEventEmitter emitter = new CustomEventEmitter(react);
        assertEquals("CustomEventEmitter", emitter.getName());

        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertEquals(1, react.jsCalls.size());
        assertEquals("RCTDeviceEventEmitter.emit[HandleBarcodeRefresh, {name=HandleBarcodeRefresh}]", react.jsCalls.get(0));
    }

    @Test
    public void withoutActiveReactInstanceTheEventIsDropped() {
        HostReactContext inactive = new HostReactContext(app) {
            @Override public boolean hasActiveReactInstance() { return false; }
        };
        new CustomEventEmitter(inactive);
        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertTrue(inactive.jsCalls.isEmpty());
    }
}
