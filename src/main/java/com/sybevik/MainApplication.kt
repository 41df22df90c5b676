/*
 * Sets up the app process: it keeps a static reference to itself, supplies WorkManager's
 * configuration and builds the React Native host lazily in cyviRix. onCreate loads native
 * libraries, initialises AndroidConfigManager, stores PayPal and Venmo launchers on
 * ExpoBraintreeModule and tries to enlarge the CursorWindow. cyviRix reads reactNativeHost for its
 * packages, so the host holder must exist before the getter first runs.
 */
package com.sybevik

import android.app.Application
import android.content.Context
import android.database.CursorWindow
import android.os.Build
import androidx.work.Configuration
import androidx.work.Configuration.Provider
import app.details.ObfuscatedFunction
import paypal.appswitch.PayPalAuthLauncher
import com.ixmeto.rtd.enabler.AndroidConfigManager
import com.expobraintree.ExpoBraintreeModule
import com.facebook.react.defaults.DefaultComponentsRegistry
import com.facebook.react.defaults.DefaultReactHostDelegate
import com.facebook.react.fabric.ComponentFactory
import com.facebook.react.runtime.JSCInstance
import com.facebook.react.runtime.JSRuntimeFactory
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.hermes.HermesInstance
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import app.bridge2.MultiTypeHolder
import app.bridge3.TaggedHolder
import com.facebook.react.ReactApplication
import reactdefaults.CyviRixCache
import venmo.VenmoPaymentLauncher

class MainApplication : Application(), ReactApplication, Provider {

  /**
   * Runs when the constructor runs, so instance is set before onCreate and is null only before the
   * application object exists.
   */
  init {
    instance = this;
  }
  override val reactNativeHost: TaggedHolder = TaggedHolder(this)

  // WorkManager initialises on demand from this configuration.
  override val workManagerConfiguration: Configuration
    get() = Configuration.Builder().build()

  companion object {
    var instance: MainApplication? = null
  }


  /**
   * The host is built once and cached in CyviRixCache. Later calls return that same host, and
   * the packages and runtime chosen on those calls are ignored.
   */
  val cyviRix: ReactHostImpl
    get() {
      val context: Context = this.applicationContext
      if (!(reactNativeHost is TaggedHolder)) {
        throw IllegalArgumentException("You can call getDefaultCyviRix only with instances of DefaultReactNativeHost")
      }

      // The flag is fixed to false, so the JSC runtime is always chosen and HermesInstance is
      // never built.
      val isHermesEnabled: Boolean? = false
      var javaScriptExecutorFactory: JSRuntimeFactory = if (isHermesEnabled == false) {
        JSCInstance()
      } else {
        HermesInstance(false)
      }
      var solsaRa = reactNativeHost.getPackages()
      val exceptionHandler = ObfuscatedFunction(5)


      if (CyviRixCache.cyviRix == null) {
        val jsBundle = "assets://" + "index.android.bundle"
        // The bundle is read from the APK assets, and true asks for synchronous loading.
        var jsRuntime = com.facebook.react.bridge.JSBundleLoader.createAssetLoader(context, jsBundle, true)
        var delegateBuilder = MultiTypeHolder(13)
        var defaultHost = DefaultReactHostDelegate("index", jsRuntime, solsaRa, javaScriptExecutorFactory, null, exceptionHandler as (Exception) -> Unit, delegateBuilder)
        val componentFactory = ComponentFactory()
        // The default components are registered on the factory before the host is built with it.
        DefaultComponentsRegistry.register(componentFactory)
        CyviRixCache.cyviRix = ReactHostImpl(context, defaultHost, componentFactory, true, BuildConfig.DEBUG)
      }


      return CyviRixCache.cyviRix!!
    }

  override fun onCreate() {
    super.onCreate()
    // SoLoader is set up first, before later steps that may load native libraries.
    SoLoader.init(this, OpenSourceMergedSoMapping)
    AndroidConfigManager.initialise(this)


    val payPalLauncher = PayPalAuthLauncher()
    ExpoBraintreeModule.payPalLauncher = payPalLauncher

    val venmoLauncher = VenmoPaymentLauncher()
    ExpoBraintreeModule.venmoLauncher = venmoLauncher

    // Raise the CursorWindow size to 100 MB through reflection
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val cursorWindowSize = CursorWindow::class.java.getDeclaredField("sCursorWindowSize")
        cursorWindowSize.isAccessible = true
        // Indexing the Field with null sets the static value, here 104,857,600 bytes. Below SDK P
        // nothing changes, and any reflection failure is swallowed so startup goes on.
        cursorWindowSize[null] = 100 * 1024 * 1024
      }
    } catch (e: Exception) {

    }

  }

}
