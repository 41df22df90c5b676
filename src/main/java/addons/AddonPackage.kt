package addons

import app.location.tracker.TrackerModuleProvider
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.sybevik.liveUpdates.LiveUpdatesModule
import com.sybevik.threedsecure.ThreeDSecure

/**
 * One class serving several packages, selected by kind. Kinds 0, 2 and 6 are the app's own
 * packages; the other kinds are library packages whose code is not in this app and register
 * nothing.
 */
class AddonPackage(val kind: Int) : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = when (kind) {
    0 -> listOf(ThreeDSecure(reactContext))
    2 -> listOf(LiveUpdatesModule(reactContext))
    6 -> listOf(TrackerModuleProvider().getTrackerModule(reactContext))
    else -> emptyList()
  }

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
