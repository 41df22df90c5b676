/*
 * Starts the whole program through HostLaunch.start and checks the result. MainActivity reaches
 * RESUMED showing the SybeVik React root with developer support off, one module from each kind of
 * registration exists, and the BNDateTimePicker view manager is registered. A GooglePay
 * isReadyToPay call resolves false. The test then destroys the activity and stops the back office
 * and 3-D Secure servers.
 */
package com.sybevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.sybevik.host.HostLaunch;
import com.sybevik.host.RecordingPromise;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the application and activity come up, and the registered packages create their modules. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startCreatesTheModulesOfTheRegisteredPackages() throws Exception {
        HostLaunch.Started s = HostLaunch.start();
        MainActivity activity = s.controller.get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertEquals("SybeVik", activity.getReactDelegate().getReactRootView().getJSModuleName());
        assertTrue(activity.getReactDelegate().getReactRootView() instanceof ReactRootView);
        // A release build: developer support stays off.
        assertFalse(((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getDevSupportManager().getDevSupportEnabled());

        List<String> names = new ArrayList<>();
        for (NativeModule m : s.context.getNativeModules()) names.add(m.getName());
        // One module of each kind of registration: SolsaRa types, AddonPackage kinds, SmartCardPackage, h_2.
        for (String name : new String[] {"GooglePay", "GarsatiaCore", "IxbeNiaAxios", "ThreeDSecure", "PAYGLiveUpdates",
                "LocationTracker", "SmartCardModule", "DorroTec", "CustomEventEmitter"}) {
            // The message lists every module found, so a failure shows which name is missing from
            // what was created.
            assertTrue(name + " in " + names, names.contains(name));
        }
        assertTrue(s.viewManagers.containsKey("BNDateTimePicker"));

        RecordingPromise promise = new RecordingPromise();
        ((com.sybevik.googlePay.GooglePayModule) s.context.getNativeModule("GooglePay")).isReadyToPay(
                JavaOnlyMap.of("type", "CARD", "allowedAuthMethods", JavaOnlyArray.of("PAN_ONLY"),
                        "allowedCardNetworks", JavaOnlyArray.of("VISA"), "allowedPaymentMethods", JavaOnlyArray.of("CARD")),
                false, promise);
        // Runs the main looper for 200 ms so the promise has its answer before it is checked.
        HostLaunch.settle(200);
        assertEquals(java.util.Collections.singletonList(false), promise.resolved);
        // The activity goes through pause, stop and destroy in lifecycle order.
        s.controller.pause().stop().destroy();
        s.backOffice.stop();
        s.threeds.stop();
    }
}
