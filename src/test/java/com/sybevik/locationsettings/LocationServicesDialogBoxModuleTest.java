/*
 * Registers a ReactPackage that builds LocationServicesDialogBoxModule and no view managers, then
 * checks that the HostReactContext returns that module when asked for the name JS uses.
 */
package com.sybevik.locationsettings;

import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.sybevik.host.HostReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationServicesDialogBoxModuleTest {
    /** What SolsaRa type 28 contributes. */
    private static final ReactPackage TYPE_28 = new ReactPackage() {
        @NonNull @Override
        public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext context) {
            // Each call builds a new module bound to the context passed in.
            return Collections.singletonList(new LocationServicesDialogBoxModule(context));
        }

        @NonNull @Override
        public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext context) {
            return Collections.emptyList();
        }
    };

    @Test
    public void jsFindsTheModuleByItsName() {
        HostReactContext context = new HostReactContext(RuntimeEnvironment.getApplication())
                .addPackages(Collections.singletonList(TYPE_28));
        // This passes only if the added package's module is returned under exactly this string.
        assertTrue(context.getNativeModule("LocationServicesDialogBox") instanceof LocationServicesDialogBoxModule);
    }
}
