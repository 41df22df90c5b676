/*
 * Plain mutable holder: callers assign the fields and append to packages, and nothing here checks
 * the values.
 */
package reactcore

import android.app.Application
import com.facebook.react.ReactPackageTurboModuleManagerDelegate
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.common.LifecycleState
import com.facebook.react.JSEngineResolutionAlgorithm
import com.facebook.react.ReactPackage

/**
 * The settings TaggedHolder.buildReactInstanceManager collects before it creates the manager.
 */
class InstanceManagerBuilder {
  /**
   * No default here; reading it before assignment throws UninitializedPropertyAccessException.
   */
  lateinit var application: Application
  var mainModulePath: String? = null
  var devSupport = false
  var delegateBuilder: ReactPackageTurboModuleManagerDelegate.Builder? = null
  var initialState: LifecycleState? = null
  var engine: JSEngineResolutionAlgorithm? = null
  val packages = ArrayList<ReactPackage>()
  var bundleAssetUrl: String? = null
  var bundleLoader: JSBundleLoader? = null
  /**
   * Starts at 1, and the frame time below starts at -1; callers may overwrite both.
   */
  var minShakes = 1
  var minFrameTimeMs = -1
}
