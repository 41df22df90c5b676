/*
 * Supplies native modules and view managers to React Native for one of several libraries, and
 * every override switches on the constructor's kind. getModule resolves a module only by the exact
 * name that kind owns, and getReactModuleInfoProvider supplies the matching metadata. Kind 4 also
 * flags InsetObserverProxy as registered and adds it as a lifecycle listener on each context it
 * builds view managers for.
 */
package app.packages

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.TurboReactPackage
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider
import com.facebook.react.uimanager.ViewManager
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.preeternal.reactnativecookiemanager.CookieManagerModule
import com.norlalia.geofencing.RNGeofencingModule
import com.swmansion.reanimated.c_2
import com.swmansion.rnscreens.ModalScreenViewManager
import com.swmansion.rnscreens.ScreenContainerViewManager
import com.swmansion.rnscreens.ScreenContentWrapperManager
import com.swmansion.rnscreens.ScreenFooterManager
import com.swmansion.rnscreens.ScreenStackHeaderConfigViewManager
import com.swmansion.rnscreens.ScreenStackHeaderSubviewManager
import com.swmansion.rnscreens.ScreenStackViewManager
import com.swmansion.rnscreens.ScreenViewManager
import com.swmansion.rnscreens.ScreensModule
import com.swmansion.rnscreens.SearchBarManager
import com.swmansion.rnscreens.gamma.tabs.TabScreenViewManager
import com.swmansion.rnscreens.gamma.tabs.TabsHostViewManager
import com.th3rdwave.safeareacontext.SafeAreaContextModule
import com.th3rdwave.safeareacontext.SafeAreaProviderManager
import com.th3rdwave.safeareacontext.SafeAreaViewManager
import app.video.NativeModuleInfoProvider
import screens.InsetObserverProxy

// One class serving several packages, selected by kind:
// 0 no modules, 1 geofencing, 2 safe area context, 3 cookie manager, 4 screens
class ScreensReactPackage(val kind: Int) : TurboReactPackage() {

  /**
   * Only kind 1 builds its module list here; every other kind uses the TurboReactPackage default.
   */
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = when (kind) {
    1 -> listOf(RNGeofencingModule(reactContext))
    else -> super.createNativeModules(reactContext)
  }

  @Suppress("deprecation")
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? = when (kind) {
    0 -> null
    // Names must match exactly, so a lookup of "RNGeofencing" under kind 2 returns null because
    // only kind 1 checks that name.
    1 -> if (name == "RNGeofencing") RNGeofencingModule(reactContext) else null
    2 -> if (name == "RNCSafeAreaContext") SafeAreaContextModule(reactContext) else null
    3 -> if (name == "CookieManager") CookieManagerModule(reactContext) else null
    else -> if (name == "RNSModule") ScreensModule(reactContext) else null
  }

  @Suppress("deprecation")
  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = when (kind) {
    // Kind 1 has no view managers, while kinds 0 and 3 fall through to the superclass default.
    1 -> emptyList()
    2 -> listOf<ViewManager<*, *>>(SafeAreaProviderManager(), SafeAreaViewManager())
    4 -> {
      // A flag still set from an earlier call only produces a warning, and registration then goes
      // ahead anyway.
      if (InsetObserverProxy.isRegistered) {
        LogInstrumentation.w("[RNScreens]", "InsetObserverProxy registers on new context while it has not been invalidated on the old one. Please report this as issue at https://github.com/software-mansion/react-native-screens/issues")
      }
      // Each kind-4 call adds the proxy as a listener on the given context, so this flag is what
      // lets a repeated registration be noticed.
      InsetObserverProxy.isRegistered = true
      reactContext.addLifecycleEventListener(InsetObserverProxy)
      listOf<ViewManager<*, *>>(
        ScreenContainerViewManager(),
        ScreenViewManager(),
        ModalScreenViewManager(),
        ScreenStackViewManager(),
        ScreenStackHeaderConfigViewManager(),
        ScreenStackHeaderSubviewManager(),
        SearchBarManager(),
        ScreenFooterManager(),
        ScreenContentWrapperManager(),
        TabsHostViewManager(),
        TabScreenViewManager()
      )
    }
    else -> super.createViewManagers(reactContext)
  }

  @Suppress("deprecation")
  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider = when (kind) {
    // Each kind passes its own selector number to NativeModuleInfoProvider, except kind 2, which
    // builds its info map inline.
    0 -> NativeModuleInfoProvider(3)
    1 -> NativeModuleInfoProvider(4)
    // The map is filled from the ReactModule annotation on SafeAreaContextModule and stays empty
    // if that annotation is absent.
    2 -> c_2(kotlin.collections.hashMapOf<String, ReactModuleInfo>().apply {
      SafeAreaContextModule::class.java.let { moduleClass ->
        moduleClass.getAnnotation(ReactModule::class.java)?.run {
          // The annotation's name serves as both the key and the info name; the third flag is
          // fixed at true and the last at false, and the eager-init and C++ flags come from the
          // annotation.
          put(name, ReactModuleInfo(this.name, moduleClass.name, true, needsEagerInit, isCxxModule, false))
        }
      }
    }, 1)
    3 -> NativeModuleInfoProvider(7)
    else -> NativeModuleInfoProvider(8)
  }
}
