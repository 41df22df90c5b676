/*
 * Checks ScreensReactPackage for kinds 0 to 4, and NativeModuleInfoProvider. The tests cover which
 * native module names each kind yields when added to a HostReactContext, the fact that only kind 1
 * builds modules through createNativeModules, and what the module info records hold.
 */
package app.packages

import android.app.Application
import app.video.NativeModuleInfoProvider
import com.sybevik.host.HostReactContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ScreensReactPackageTest {

    private val context = HostReactContext(RuntimeEnvironment.getApplication())

    @Test
    fun eachKindCreatesTheModulesItsInfoProviderNames() {
        // Five kinds give four names here, so at least one of kinds 0 to 4 adds no module.
        context.addPackages((0..4).map { ScreensReactPackage(it) })

        assertEquals(
            listOf("RNGeofencing", "RNCSafeAreaContext", "CookieManager", "RNSModule"),
            context.nativeModules.map { it.name }
        )
    }

    @Test
    fun onlyTheGeofencingKindCreatesModulesDirectly() {
        assertEquals(listOf("RNGeofencing"), ScreensReactPackage(1).createNativeModules(context).map { it.name })
        try {
            // Kind 3 throws UnsupportedOperationException, and the empty catch below is the
            // passing path.
            ScreensReactPackage(3).createNativeModules(context)
            throw AssertionError("expected UnsupportedOperationException")
        } catch (expected: UnsupportedOperationException) {
        }
    }

    @Test
    fun safeAreaInfoComesFromTheModuleAnnotation() {
        // Kind 2's info provider holds the RNCSafeAreaContext record, with the module's class name
        // and its override flag.
        val info = ScreensReactPackage(2).getReactModuleInfoProvider().getReactModuleInfos()["RNCSafeAreaContext"]!!

        assertEquals("com.th3rdwave.safeareacontext.SafeAreaContextModule", info.className)
        assertTrue(info.canOverrideExistingModule)
    }

    @Test
    fun unknownInfoIndexFallsBackToScreensModule() {
        // Index -1 matches no provider and falls back to the RNSModule record alone. Every record
        // from index 1 is marked as a TurboModule.
        assertEquals(setOf("RNSModule"), NativeModuleInfoProvider(-1).getReactModuleInfos().keys)
        assertTrue(NativeModuleInfoProvider(1).getReactModuleInfos().values.all { it.isTurboModule })
    }
}
