package reactcore

import android.app.Application
import com.facebook.react.ReactPackageTurboModuleManagerDelegate
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.common.LifecycleState

/**
 * The settings TaggedHolder.buildReactInstanceManager collects before it creates the manager.
 */
class InstanceManagerBuilder {
  lateinit var application: Application
  var mainModulePath: String? = null
  var devSupport = false
  var delegateBuilder: ReactPackageTurboModuleManagerDelegate.Builder? = null
  var initialState: LifecycleState? = null
  var engine: EngineChoice? = null
  val packages = ArrayList<NativePackage>()
  var bundleAssetUrl: String? = null
  var bundleLoader: JSBundleLoader? = null
  var minShakes = 1
  var minFrameTimeMs = -1
}
