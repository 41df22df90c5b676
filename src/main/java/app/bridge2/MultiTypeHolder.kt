package app.bridge2

import com.facebook.react.ReactPackage
import com.facebook.react.ReactPackageTurboModuleManagerDelegate
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.defaults.DefaultTurboModuleManagerDelegate

/**
 * Kind 13: the TurboModule manager delegate builder that MainApplication hands to the React host.
 */
class MultiTypeHolder(val kind: Int) : ReactPackageTurboModuleManagerDelegate.Builder() {
  override fun build(
    context: ReactApplicationContext,
    packages: List<ReactPackage>,
  ): ReactPackageTurboModuleManagerDelegate =
    DefaultTurboModuleManagerDelegate.Builder().setPackages(packages).setReactApplicationContext(context).build()
}
