/*
 * One class plays many unrelated roles, chosen by the integer kind fixed at construction, and
 * keeps all of its state in two untyped slots, first and second. Each constructor sets the kind
 * and fills the slots for its role. Each method casts the slots to the types that role needs, so
 * calling a method on a holder built for another kind fails at the first cast. The roles include
 * the React Native host that builds its instance manager once, a grouped linked chain of values
 * keyed by PoolKey, a serializer cache, a Retrofit call adapter, a Glide transition factory, a
 * WorkManager operation state, Crashlytics report handling and browser-switch launch and return.
 * equals, hashCode and toString also branch on kind, and the rest fall back to identity behaviour.
 */
package app.bridge3

import addons.AddonPackage
import analytics.EventReceiver
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.database.Cursor
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.BaseBundle
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.support.v4.media.session.a_2
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.lifecycle.LiveData
import androidx.work.Operation.State.SUCCESS
import androidx.work.Operation
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.Operation.State.FAILURE
import animation.ViewEffect
import browserswitch.LaunchMode
import browserswitch.NoSwitchResult
import browserswitch.StartFailure
import browserswitch.StartSuccess
import browserswitch.SwitchException
import browserswitch.SwitchSuccess
import com.facebook.common.internal.Preconditions
import com.airbnb.lottie.SimpleColorFilter
import com.garvatro.threeds.sessions.data.model.ErrorResponse
import com.appsflyer.reactnative.RNAppsFlyerPackage
import com.sybevik.BuildConfig
import com.sybevik.MainApplication
import com.sybevik.smartcard.SmartCardPackage
import com.facebook.hermes.reactexecutor.HermesExecutor
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.JavaScriptExecutorFactory
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import com.facebook.react.common.LifecycleState
import com.facebook.react.devsupport.DevSupportManagerFactory
import com.facebook.react.jscexecutor.JSCExecutor
import com.facebook.soloader.SoLoader
import com.google.common.util.concurrent.ListenableFuture
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.x_2
import com.horcrux.svg.SvgPackage
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.swmansion.reanimated.ReanimatedPackage
import com.facebook.imagepipeline.cache.CountingLruMap
import common.SwitchRequest
import completion.CompletionResult
import components.DependentService
import components.FirstDependency
import components.SecondDependency
import configerrors.ConfigParseException
import configstore.ConfigCache
import configstore.StoredConfig
import core.CorePackage
import crash.CrashController
import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener
import deviceinfo.DeviceInfo
import extensions.ExtensionPackage
import failures.Failures
import frames.FrameInfo
import androidx.work.impl.utils.futures.SettableFuture
import javax.inject.Provider
import integrations.IntegrationPackage
import kotlinx.serialization.KSerializer
import launcher.UriLauncher
import launching.LaunchResult
import listeners.ScreenListener
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import logging.LogBridge
import com.facebook.imagepipeline.cache.CountingMemoryCache.Entry
import memcache.CountingCache
import com.facebook.react.defaults.DefaultTurboModuleManagerDelegate.Builder
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import packages.SelectablePackage
import androidx.core.util.Pair
import plugins.PluginPackage
import pool.ChainEntry
import pool.PoolKey
import androidx.room.RoomSQLiteQuery
import com.facebook.react.JSEngineResolutionAlgorithm
import reactcore.InstanceManagerBuilder
import kotlin.reflect.KClass
import kotlin.reflect.KType
import com.facebook.common.references.ResourceReleaser
import com.facebook.common.references.CloseableReference
import relay.Relay
import reports.ReportFiles
import reports.ReportStore
import resolve.NetworkResolver
import resources.DrawableResource
import rest.RestClient
import result.NoBranchError
import result.Outcome
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter
import rollouts.AssignmentBuilder
import rollouts.RolloutsSnapshot
import runtime.DeviceInspector
import runtime.HermesFactory
import serialcache.ClassSlots
import serialcache.SerializerLookup
import serialcache.SerializerMap
import serialcache.SerializerMapFactory
import serialcache.SoftSlot
import serialcache.TypeKey
import solver.ValueCache
import solver.Variable
import androidx.work.Operation.State
import support.Helpers
import com.sybevik.R
import text.TextUtil
import threeds.internal.SessionResponseCall
import transition.AnimationSource
import com.bumptech.glide.request.transition.TransitionFactory
import com.bumptech.glide.request.transition.NoTransition
import com.bumptech.glide.request.transition.Transition
import widgets.WidgetPackage
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlin.jvm.functions.Function2

/**
 * Every constructor passes null to the ReactNativeHost super constructor except the
 * MainApplication one, so only a kind 7 holder has an application behind its host methods.
 */
class TaggedHolder : ReactNativeHost, TransitionFactory<Any?>, SerializerLookup, ResourceReleaser<Any?>, SuccessContinuation<Any?, Any?>, Operation, CallAdapter<Any?, Any?>, Provider<Any> {
  /**
   * Role selector read by equals, hashCode and toString. The values set here are 0, 1, 2, 3, 5, 7,
   * 10, 20, 24, 25 and 28, plus whatever a caller passes to the generic constructors.
   */
  val kind: Int
  /**
   * Primary role slot. What it holds depends on kind, and several roles assign it lazily or leave
   * it null.
   */
  var first: Any? = null
  /**
   * Secondary role slot. Lazy roles test it for null: the React host uses it for its instance
   * manager, the transition factory for its ViewEffect, and the backend lookup for its parsed map.
   */
  var second: Any? = null
  /**
   * Sets only the kind and leaves both slots null until a caller assigns them.
   */
  constructor(kind: Int, marker: Char) : super(null) {
    this.kind = kind
  }
  /**
   * The slots are filled crosswise: the parameter named first lands in second. For example,
   * TaggedHolder(13, "a", "b") has first "b" and second "a", so toString prints "Pair{b a}".
   */
  constructor(kind: Int, first: Any?, second: Any?) : super(null) {
    this.kind = kind
    this.second = first
    this.first = second
  }
  /**
   * Unlike the three-argument form, this keeps the arguments in order, and flag is not stored.
   */
  constructor(first: Any?, second: Any?, kind: Int, flag: Boolean) : super(null) {
    this.kind = kind
    this.first = first
    this.second = second
  }
  /**
   * Kind 20: adapt reads the response-body converter from first and the error-body converter from
   * second.
   */
  constructor(responseBodyConverter: Converter<*, *>, errorBodyConverter: Converter<*, *>) : super(null) {
    this.kind = 20
    first = responseBodyConverter
    second = errorBodyConverter
  }
  /**
   * Kind 10 only stores the client in first and the resolver in second.
   */
  constructor(restClient: RestClient, networkResolver: NetworkResolver) : super(null) {
    this.kind = 10
    first = restClient
    second = networkResolver
  }
  /**
   * flag only selects this overload. The kind alone decides what the slots hold, and any kind not
   * listed gets a main-thread Handler and a thread pool.
   */
  constructor(flag: Byte, kind: Int) : super(null) {
    this.kind = kind
    when (kind) {
      17 -> {
        // Kind 17: the live state and the future must both be in place before recordEvent runs,
        // because recordEvent casts both slots. The initial IN_PROGRESS is therefore posted last.
        first = MutableLiveData<State>()
        second = SettableFuture.create<SUCCESS>()
        recordEvent(Operation.IN_PROGRESS)
      }
      29 -> {
        // Kind 29: validateLinkRequest casts first to DeviceInspector and startBrowserSwitch casts
        // second to UriLauncher.
        first = DeviceInspector()
        second = UriLauncher(1)
      }
      23 -> {
        // Kind 23: two empty LinkedHashMaps, which keep insertion order.
        first = LinkedHashMap<Any, Any>()
        second = LinkedHashMap<Any, Any>()
      }
      24 -> {
        // Kind 24: buildLayout rewrites this one FrameInfo on every call. second stays null, so
        // getView returns null for this constructor.
        first = FrameInfo(0)
        second = null
      }
      11 -> {
        // Kind 11: the null-keyed ChainEntry is the head of the circular chain that putValue,
        // pollEntry, takeLeastRecent and toString walk. The map finds each key's entry without
        // walking the chain.
        first = ChainEntry(null)
        second = HashMap<Any, Any>()
      }
      15 -> {
        // Canonical zone ids, and the same list extended by every alias
        val zones = ArrayList<net.time4j.tz.i_2>(1024)
        val zonesWithAliases = ArrayList<net.time4j.tz.i_2>(1024)
        // UTC is added before any provider is read, so it is always in the canonical list.
        zones.add(net.time4j.tz.p_2.UTC)
        // Each entry's value is used as a provider. The provider identical to l_2.i is skipped
        // unless l_2.j is that same provider.
        for (entry in (net.time4j.tz.l_2.n as Map<*, *>).entries) {
          val provider = entry.value as net.time4j.tz.r_2
          val platformProvider = net.time4j.tz.l_2.i
          if (provider === platformProvider && net.time4j.tz.l_2.j !== platformProvider) {
            continue
          }
          // Each ID is mapped through l_2.h and added once. The contains check keeps the list free
          // of duplicates at the cost of a linear scan per ID.
          for (id in provider.getAvailableIDs() as Set<String>) {
            val zoneId = net.time4j.tz.l_2.h(id)
            if (!zones.contains(zoneId)) {
              zones.add(zoneId)
            }
          }
          // After each provider, every canonical zone gathered so far is copied into the alias
          // list, so the alias list always contains the canonical list.
          for (zoneId in zones) {
            if (!zonesWithAliases.contains(zoneId)) {
              zonesWithAliases.add(zoneId)
            }
          }
          // Alias names are mapped the same way, but they go only into the extended list and never
          // into the canonical one.
          for (id in (provider.getAliases() as Map<String, *>).keys) {
            val zoneId = net.time4j.tz.l_2.h(id)
            if (!zonesWithAliases.contains(zoneId)) {
              zonesWithAliases.add(zoneId)
            }
          }
        }
        // Both lists use the same comparator, so a zone appears in the same relative order in
        // each. Both are wrapped as unmodifiable before they are stored.
        val comparator = net.time4j.tz.l_2.b as Comparator<in net.time4j.tz.i_2>
        Collections.sort(zones, comparator)
        Collections.sort(zonesWithAliases, comparator)
        first = Collections.unmodifiableList(zones)
        second = Collections.unmodifiableList(zonesWithAliases)
      }
      else -> {
        // Default kinds: first posts to the main thread and second runs work on a cached pool,
        // which reuses idle threads and creates new ones when needed.
        val handler = Handler(Looper.getMainLooper())
        val service = Executors.newCachedThreadPool()
        first = handler
        second = service
      }
    }
  }
  /**
   * Kind 5: the listener gets its own started HandlerThread, so its callbacks run on that thread's
   * looper and not on the main thread. Nothing in this class quits the thread.
   */
  constructor(context: ReactApplicationContext, flag: Boolean?, listener: ScreenListener) : super(null) {
    this.kind = 5
    val thread = HandlerThread("DorroTecListener")
    thread.start()
    val handler = Handler(thread.looper)
    first = context.contentResolver
    second = com.dorrotec.g(context, handler, listener, flag)
  }
  constructor(database: WorkDatabase_Impl) : super(null) {
    this.kind = 0
    first = database
    // Kind 0: getDependentWorkIds runs its query against the database held in first.
    second = InsertionAdapter(database, 0)
  }
  /**
   * Kind 7: the application goes to ReactNativeHost and into first, where
   * buildReactInstanceManager reads it. second stays null until getReactInstanceManager builds the
   * manager.
   */
  constructor(application: MainApplication) : super(application) {
    this.kind = 7
    first = application
  }
  /**
   * Kind 25: addIntField and addValueField append "key: value" lines to the list in second.
   */
  constructor(sectionName: String) : super(null) {
    this.kind = 25
    first = sectionName
    second = ArrayList<Any?>()
  }
  /**
   * Kind 2: second starts null, so the first findBackendFactory call reads the service metadata
   * and caches the parsed map.
   */
  constructor(context: Context) : super(null) {
    this.kind = 2
    second = null
    first = context
  }
  /**
   * Kind 1: build creates its ViewEffect from this AnimationSource on first use and keeps it in
   * second.
   */
  constructor(count: Int) : super(null) {
    this.kind = 1
    first = AnimationSource(count, 0)
  }
  /**
   * Kind 28: the cache goes to second while first stays null. toString reads first as a Variable
   * and prints no weights while it is null.
   */
  constructor(cache: ValueCache) : super(null) {
    this.kind = 28
    second = cache
  }
  /**
   * Kind 3: lookup calls compute on a cache miss. ClassSlots keeps one SoftSlot per class.
   */
  constructor(compute: Function2<*, *, *>) : super(null) {
    this.kind = 3
    first = compute
    second = ClassSlots()
  }
  /**
   * Also kind 24, but here second holds the color filter, which getView returns for every frame.
   */
  constructor(callbackValue: SimpleColorFilter) : super(null) {
    this.kind = 24
    first = FrameInfo(0)
    second = callbackValue
  }
  /**
   * Drops one client of a counting-cache entry. If the entry is not orphaned and has no clients
   * left, it goes back to the exclusive LRU map. The reference the cache selects is closed only
   * after the cache monitor is released, and then the cache refreshes its parameters and evicts.
   */
  override fun release(value: Any) {
    val cache = second as CountingCache
    val entry = first as Entry<Any, Any>
    val toClose: CloseableReference<*>?
    synchronized(cache) {
      synchronized(cache) {
        // The count must be positive before the decrement, so a second release of the same client
        // fails the precondition.
        Preconditions.checkState(entry.clientCount > 0)
        entry.clientCount--
      }

      synchronized(cache) {
        // An orphaned entry no longer belongs to the cache, so it is never put back among the
        // exclusive entries.
        if (!entry.isOrphan && entry.clientCount == 0) {
          val exclusive = cache.exclusiveEntries as CountingLruMap<Any, Any>
          exclusive.put(entry.key, entry)
        }
      }

      toClose = cache.referenceToClose(entry)
    }

    // The close happens outside the synchronized block, so whatever closing triggers does not run
    // while the cache monitor is held.
    CloseableReference.closeSafely(toClose)
    // Parameters are refreshed before eviction, so eviction measures against the current limits.
    cache.updateCacheParams()
    cache.evictEntries()
  }
  /**
   * Kind 20: the call arrives with a raw ResponseBody, as responseType declares.
   * SessionResponseCall takes the error converter (second) before the response converter (first).
   */
  override fun adapt(call: Call<Any?>): Any? {
    return SessionResponseCall(call as Call<ResponseBody>, second as Converter<ResponseBody, ErrorResponse>, first as Converter<ResponseBody, Any>)
  }
  override fun build(
    origin: DataSource,
    isFirstResource: Boolean,
  ): Transition<Any?> {
    // A resource from the memory cache, or one that is not the first for its request, gets
    // NoTransition, so only the first non-memory load animates.
    if (origin == DataSource.MEMORY_CACHE || !isFirstResource) {
      return NoTransition.get<Any?>()
    }

    // The ViewEffect is built once from the AnimationSource and reused for every later animated
    // load.
    if (second == null) {
      second = ViewEffect((first as AnimationSource), 1)
    }

    return second as ViewEffect
  }
  /**
   * Kind 25: appends one line and returns the holder so calls can chain. For example,
   * addIntField(3, "count") adds "count: 3".
   */
  fun addIntField(
    value: Int,
    key: String,
  ): TaggedHolder {
    val text = value.toString()
    (second as ArrayList<Any?>).add("$key: $text")
    return this
  }
  /**
   * Same as addIntField, but uses the value's toString, so a null-free object of any type is
   * accepted.
   */
  fun addValueField(
    value: Any,
    key: String,
  ): TaggedHolder {
    val text = value.toString()
    (second as ArrayList<Any?>).add("$key: $text")
    return this
  }
  /**
   * Throws SwitchException with a localized message when the options cannot start a browser
   * switch, and returns normally otherwise. startBrowserSwitch calls it first and turns the
   * exception into a StartFailure.
   */
  fun validateLinkRequest(
    activity: ComponentActivity,
    options: androidx.appcompat.widget.r_2,
  ) {
    val applicationContext = activity.applicationContext
    val requestCode = options.b
    val returnUrlScheme = options.e as String?
    val errorMessage =
      if (requestCode != Int.MIN_VALUE) {
        // At least one return path is needed: a return URL scheme or an app link URI.
        if (returnUrlScheme == null && options.f_3 as Uri? == null) {
          activity.getString(R.string.error_app_link_uri_or_return_url_required)
        } else if (returnUrlScheme != null) {
          (first as DeviceInspector).let {
            val schemeUrl = "$returnUrlScheme://"
            val intent =
              Intent("android.intent.action.VIEW", Uri.parse(schemeUrl)).apply {
                addCategory("android.intent.category.DEFAULT")
                addCategory("android.intent.category.BROWSABLE")
              }
            if (applicationContext.packageManager.queryIntentActivities(intent, 0).isEmpty()) {
              activity.getString(R.string.error_device_not_configured_for_deep_link)
            } else {
              null
            }
          }
        } else {
          // Only an app link URI was given. It is not probed, so the request passes.
          null
        }
      } else {
        activity.getString(R.string.error_request_code_invalid)
      }
    if (errorMessage != null) {
      throw SwitchException(errorMessage)
    }
  }
  /**
   * Kind 13 compares against a Pair<*, *>, not against another holder. It is equal when both
   * strings match, with null matching null. Other kinds keep identity equality.
   */
  override fun equals(other: Any?): Boolean {
    when (this.kind) {
      13 -> {
        var matches = false
        if (other is Pair<*, *>) {
          val pair = other
          // Kotlin's == tolerates null, so a null pair element matches a null slot.
          if (pair.first == first as String?) {
            val secondText = second as String?
            val pairSecond = pair.second
            if (pairSecond == secondText) {
              matches = true
            }
          }
        }
        return matches
      }
      else -> return super.equals(other)
    }
  }
  /**
   * Kind 3: returns the cached result for a class and its type-argument list, computing it once on
   * a miss. Both serializers and failures are cached, so a failing computation is not retried and
   * its Failures value is returned like any other.
   */
  override fun lookup(
    key: KClass<*>,
    types: ArrayList<*>,
  ): Any? {
    val slotObject = (second as ClassSlots).get(key.java)
    val slot = slotObject as SoftSlot
    // The slot's reference may have been cleared. In that case getOrSet stores a new empty
    // SerializerMap and returns whatever the slot then holds.
    var cached = slot.ref.get()
    if (cached == null) {
      val factory = SerializerMapFactory()
      cached = slot.getOrSet(factory)
    }
    val serializerMap = cached as SerializerMap
    // The cache key is the list of TypeKeys in argument order. List equality is element by
    // element, so an equal type list finds the same entry.
    val list = ArrayList<Any>(types.size)
    for (type in types) {
      list.add(TypeKey(type as KType))
    }

    val map = serializerMap.map as ConcurrentHashMap<Any, Any?>
    var entry = map.get(list)
    if (entry == null) {
      var computed: Any?
      try {
        // Any Throwable from compute is caught and wrapped, so a lookup never throws because of
        // the computation itself.
        computed = (first as Function2<Any?, Any?, Any?>).invoke(key, types) as KSerializer<*>?
      } catch (error: Throwable) {
        computed = Failures.create(error)
      }

      val outcome = Outcome(computed)
      // putIfAbsent keeps the first stored outcome. If two threads computed the same key, both
      // return the one that won.
      entry = map.putIfAbsent(list, outcome)
      if (entry == null) {
        entry = outcome
      }
    }

    return (entry as Outcome).value
  }
  /**
   * Asks both providers on every call and builds a new DependentService each time.
   */
  override fun get(): Any {
    val firstDependency = (first as Provider<*>).get() as FirstDependency
    val secondDependency = (second as Provider<*>).get() as SecondDependency
    return DependentService(firstDependency, secondDependency)
  }
  /**
   * Kind 7: configures an InstanceManagerBuilder, checks its settings, loads the native JS engine
   * and hands everything to ReactInstanceManager's builder. getReactInstanceManager calls this
   * once and caches the result.
   */
  fun buildReactInstanceManager(): ReactInstanceManager {
    ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_START)
    val builder = InstanceManagerBuilder()
    builder.application = first as MainApplication
    builder.mainModulePath = "index"
    builder.devSupport = getUseDeveloperSupport()
    builder.delegateBuilder = Builder()
    builder.initialState = LifecycleState.BEFORE_CREATE
    // useHermes is fixed to FALSE, so the first test fails and the second, which compares the
    // value with itself, selects JSC.
    val useHermes = java.lang.Boolean.FALSE
    val engine: JSEngineResolutionAlgorithm =
      if (useHermes == java.lang.Boolean.TRUE) {
        JSEngineResolutionAlgorithm.HERMES
      } else if (useHermes == useHermes) {
        JSEngineResolutionAlgorithm.JSC
      } else {
        throw NoBranchError(0)
      }

    builder.engine = engine
    // Registers every package from createPackages, in list order.
    val iterator = createPackages().iterator()
    val packages = builder.packages
    while (iterator.hasNext()) {
      packages.add(iterator.next() as ReactPackage)
    }

    val bundleName = "index.android.bundle"
    builder.bundleAssetUrl = "assets://$bundleName"
    var hermesFactory: HermesFactory? = null
    builder.bundleLoader = null
    // The end marker is logged before validation and engine loading, so the marked span covers
    // only the builder setup.
    ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_END)
    a_2.g(builder.application, "Application property has not been set with this builder")
    // The initial state is BEFORE_CREATE, so this RESUMED branch is not taken here.
    if (builder.initialState == LifecycleState.RESUMED) {
      a_2.g(null, "Activity needs to be set if initial lifecycle state is resumed")
    }
    a_2.e(
      builder.bundleAssetUrl != null || builder.bundleLoader != null,
      "JS Bundle File or Asset URL has to be provided when dev support is disabled",
    )
    a_2.e(
      builder.mainModulePath != null || builder.bundleAssetUrl != null || builder.bundleLoader != null,
      "Either MainModulePath or JS Bundle File needs to be provided",
    )
    // The package name and device name are used only if a JSC executor factory is built.
    val packageName = builder.application.packageName
    val deviceName = DeviceInfo.friendlyName()
    val application = builder.application
    val appContext = application.applicationContext
    try {
      // SoLoader must be initialised before the library loads below.
      SoLoader.init(appContext, 0)
    } catch (error: IOException) {
      // An IOException from SoLoader setup aborts the build as an unchecked exception.
      throw RuntimeException(error)
    }
    // A null choice tries Hermes first and falls back to JSC. If both fail, the error is logged.
    // It is rethrown only when its message contains "__cxa_bad_typeid", and otherwise the factory
    // becomes null. With the JSC choice made above, the middle branch runs.
    val engineChoice = builder.engine
    val factory: JavaScriptExecutorFactory? =
      if (engineChoice == null) {
        try {
          // loadLibrary loads the libraries once per process.
          HermesExecutor.loadLibrary()

          HermesFactory(1)
        } catch (hermesError: UnsatisfiedLinkError) {
          try {
            SoLoader.loadLibrary("jscexecutor")
            JscRuntimeFactory(packageName, deviceName)
          } catch (jscError: UnsatisfiedLinkError) {
            LogBridge.error(
              "b0",
              "Unable to load neither the Hermes nor the JSC native library. Your application is not built correctly and will fail to execute",
            )
            // message!! throws NullPointerException if the link error has no message.
            if (jscError.message!!.contains("__cxa_bad_typeid")) {
              throw jscError
            }

            hermesFactory
          }
        }
      } else if (engineChoice != JSEngineResolutionAlgorithm.HERMES) {
        SoLoader.loadLibrary("jscexecutor")
        JscRuntimeFactory(packageName, deviceName)
      } else {
        HermesExecutor.loadLibrary()

        // The Hermes factory is also kept in hermesFactory, which the fallback above reads.
        HermesFactory(1).also { hermesFactory = it }
      }

    var loader = builder.bundleLoader
    if (loader == null) {
      val assetUrl = builder.bundleAssetUrl
      if (assetUrl != null) {
        // The asset loader is created only when no loader was supplied and an asset URL exists.
        // Here both conditions hold.
        loader = JSBundleLoader.createAssetLoader(builder.application, assetUrl, false)
      }
    }

    val mainModulePath = builder.mainModulePath
    // React Native's default factory is internal to it: with none set, the builder uses it.
    val devSupportFactory: DevSupportManagerFactory? = null
    val devSupport = builder.devSupport
    val initialState = builder.initialState
    a_2.g(initialState, "Initial lifecycle state was not set")
    val delegateBuilder = builder.delegateBuilder
    val minShakes = builder.minShakes
    val minFrameTimeMs = builder.minFrameTimeMs
    // A null executor factory or a null dev-support factory is passed through as is, and the React
    // Native builder applies its own handling.
    return ReactInstanceManager.builder().setApplication(application).setJavaScriptExecutorFactory(factory).setJSBundleLoader(loader)
      .setJSMainModulePath(mainModulePath).addPackages(packages).setDevSupportManagerFactory(devSupportFactory).setUseDeveloperSupport(devSupport)
      .setInitialLifecycleState(initialState).setMinNumShakes(minShakes).setMinTimeLeftInFrameForNonBatchedOperationMs(minFrameTimeMs)
      .setReactPackageTurboModuleManagerDelegateBuilder(delegateBuilder).build()
  }
  /**
   * Kind 13 combines the two string hashes with xor, and null hashes to 0. For example, first "a"
   * and second null give 97 xor 0 = 97. Equal pairs under equals get equal hashes.
   */
  override fun hashCode(): Int {
    when (this.kind) {
      13 -> {
        val firstText = first as String?
        val firstHash = firstText?.hashCode() ?: 0
        val secondText = second as String?
        return firstHash xor (secondText?.hashCode() ?: 0)
      }
      else -> return super.hashCode()
    }
  }
  /**
   * first must be a non-null String, or the cast throws before emit runs.
   */
  fun initTag() {
    val tag = (first as String) + ""
    Helpers.emit(tag)
  }
  /**
   * Kind 2: maps a backend name to a new instance of its factory class. The name-to-class map
   * comes from the TransportBackendDiscovery service's metadata and is parsed once and cached in
   * second. An unknown name or a class that cannot be loaded or constructed returns null.
   */
  fun findBackendFactory(name: String): CctBackendFactory? {
    // Parsing happens only while second is null. An empty map is cached as well, so a failed
    // metadata read is not retried.
    if (second as Map<String?, String?>? == null) {
      val context = first as Context
      val bundle: BaseBundle? =
        try {
          val packageManager = context.packageManager
          if (packageManager == null) {
            LogInstrumentation.w("BackendRegistry", "Context has no PackageManager.")
            null
          } else {
            // 128 is PackageManager.GET_META_DATA, without which metaData would not be filled in.
            val serviceInfo: ServiceInfo? =
              packageManager.getServiceInfo(
                ComponentName(context, TransportBackendDiscovery::class.java),
                128,
              )
            if (serviceInfo != null) {
              serviceInfo.metaData
            } else {
              LogInstrumentation.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
              null
            }
          }
        } catch (error: PackageManager.NameNotFoundException) {
          LogInstrumentation.w("BackendRegistry", "Application info not found.")
          null
        }

      val map: Map<String?, String?> =
        if (bundle == null) {
          LogInstrumentation.w(
            "BackendRegistry",
            "Could not retrieve metadata, returning empty list of transport backends.",
          )
          Collections.emptyMap()
        } else {
          val backends: MutableMap<String?, String?> = HashMap<String?, String?>()
          for (metaKey in bundle.keySet()) {
            val value = bundle.get(metaKey)
            // Only String values under keys starting with "backend:" count. For example, key
            // "backend:x.Factory" with value "alpha, beta" maps both alpha and beta to
            // "x.Factory". Blank parts are skipped, and a name listed under two keys keeps
            // whichever key comes last in the bundle's iteration.
            if (value is String && metaKey.startsWith("backend:")) {
              val parts = value.split(",")
              for (part in parts) {
                val trimmed = part.trim()
                if (!trimmed.isEmpty()) {
                  backends[trimmed] = metaKey.substring("backend:".length)
                }
              }
            }
          }

          backends
        }

      second = map
    }

    val className = (second as Map<String?, String?>).get(name)
    if (className == null) {
      return null
    }

    try {
      // The class must have an accessible no-argument constructor. Each reflective failure caught
      // below is logged and ends in null.
      return Class.forName(className).asSubclass(CctBackendFactory::class.java).getDeclaredConstructor().newInstance()
    } catch (error: ClassNotFoundException) {
      LogInstrumentation.w("BackendRegistry", "Class $className is not found.", error)
    } catch (error: IllegalAccessException) {
      LogInstrumentation.w("BackendRegistry", "Could not instantiate $className.", error)
    } catch (error: InstantiationException) {
      LogInstrumentation.w("BackendRegistry", "Could not instantiate $className.", error)
    } catch (error: NoSuchMethodException) {
      LogInstrumentation.w("BackendRegistry", "Could not instantiate $className", error)
    } catch (error: InvocationTargetException) {
      LogInstrumentation.w("BackendRegistry", "Could not instantiate $className", error)
    }

    return null
  }
  /**
   * Kind 11: finds or creates the key's entry, moves it to the front just after the head, and
   * removes and returns its most recently added value. It returns null when the entry has no
   * values. When an entry already existed, the passed key is handed to offer() and the stored
   * entry is kept.
   */
  fun pollEntry(key: PoolKey): Any? {
    var entry = (second as HashMap<PoolKey, ChainEntry>).get(key)
    if (entry == null) {
      entry = ChainEntry(key)
      (second as HashMap<PoolKey, ChainEntry>).put(key, entry)
    } else {
      key.offer()
    }

    // Unlink the entry and move it right after the head sentinel
    val prev = entry.prev
    prev.next = entry.next
    entry.next.prev = prev
    val sentinel = first as ChainEntry
    entry.prev = sentinel
    entry.next = sentinel.next
    entry.next.prev = entry
    entry.prev.next = entry
    val values = entry.values
    // Values come out in last-in, first-out order within one key. An emptied entry stays linked
    // until takeLeastRecent removes it.
    val removed: Any? =
      if ((values?.size ?: 0) > 0) {
        val list = entry.values!!
        list.removeAt(list.size - 1)
      } else {
        null
      }

    return removed
  }
  @Throws(ConfigParseException::class)
  fun parseRolloutsState(config: StoredConfig): RolloutsSnapshot {
    val rollouts = config.rolloutsMetadata
    val templateVersion = config.templateVersion
    val set = HashSet<Any?>()
    for (index in 0 until rollouts.length()) {
      try {
        val jsonObject = rollouts.getJSONObject(index)
        val rolloutId = jsonObject.getString("rolloutId")
        val jsonArray = jsonObject.getJSONArray("affectedParameterKeys")
        if (jsonArray.length() > 1) {
          LogInstrumentation.w(
            "FirebaseRemoteConfig",
            String.format(
              "Rollout has multiple affected parameter keys." +
                "Only the first key will be included in RolloutsState. rolloutId: %s, affectedParameterKeys: %s",
              rolloutId,
              jsonArray,
            ),
          )
        }

        // An empty key array gives the key "", which is then looked up like any other key.
        val parameterKey = jsonArray.optString(0, "")
        val activeConfig = (first as ConfigCache).peek()
        var parameterValue: String? =
          if (activeConfig != null) {
            try {
              activeConfig.configs.getString(parameterKey)
            } catch (e: JSONException) {
              null
            }
          } else {
            null
          }

        // The defaults cache is consulted only when the active config is missing or lacks the key,
        // so active values win.
        if (parameterValue == null) {
          val defaultsConfig = (second as ConfigCache).peek()
          val defaultValue =
            if (defaultsConfig != null) {
              try {
                defaultsConfig.configs.getString(parameterKey)
              } catch (e: JSONException) {
                null
              }
            } else {
              null
            }

          if (defaultValue == null) {
            val emptyString = ""
            parameterValue = emptyString
          } else {
            parameterValue = defaultValue
          }
        }

        val builder = AssignmentBuilder()
        if (rolloutId == null) {
          throw NullPointerException("Null rolloutId")
        }
        builder.rolloutId = rolloutId
        val variantId = jsonObject.getString("variantId")
        if (variantId == null) {
          throw NullPointerException("Null variantId")
        }
        builder.variantId = variantId
        if (parameterKey == null) {
          throw NullPointerException("Null parameterKey")
        }
        builder.parameterKey = parameterKey
        builder.parameterValue = parameterValue
        // Every assignment carries the config's template version, so all entries in one snapshot
        // share it.
        builder.templateVersion = templateVersion
        builder.setBits = builder.setBits or 1
        set.add(builder.build())
      } catch (e: JSONException) {
        throw ConfigParseException("Exception parsing rollouts metadata to create RolloutsState.", e)
      }
    }

    return RolloutsSnapshot(set)
  }
  /**
   * Kind 0: returns the IDs of work that depends on the given prerequisite, in cursor order. A
   * null ID is bound as SQL NULL, and "= NULL" matches no row, so the list is then empty.
   */
  fun getDependentWorkIds(prerequisiteId: String?): ArrayList<String?> {
    val query = RoomSQLiteQuery.acquire("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", 1)
    if (prerequisiteId == null) {
      query.bindNull(1)
    } else {
      query.bindString(1, prerequisiteId)
    }

    val database: WorkDatabase = first as WorkDatabase_Impl
    // Room's check runs before the query, so a disallowed call fails before any cursor is opened.
    database.assertNotSuspendingTransaction()
    val cursor: Cursor = androidx.room.util.query(database, query, false, null)
    try {
      val list = ArrayList<String?>(cursor.count)
      while (cursor.moveToNext()) {
        list.add(if (cursor.isNull(0)) null else cursor.getString(0))
      }

      return list
    } finally {
      // Closing the cursor and releasing the query in finally frees both, even when reading a row
      // throws.
      cursor.close()
      query.release()
    }
  }
  /**
   * Kind 7. The packages the React host registers.
   */
  public override fun getPackages(): List<ReactPackage> = createPackages()
  /**
   * Developer support follows the build type: it is on only when BuildConfig.DEBUG is true.
   */
  override fun getUseDeveloperSupport(): Boolean = BuildConfig.DEBUG
  /**
   * Returns a new list of new package instances on each call. getPackages and
   * buildReactInstanceManager therefore each get their own instances. The list order is the
   * registration order: 53 packages from the fixed list, then 12 appended ones.
   */
  fun createPackages(): ArrayList<ReactPackage> {
    val list =
      Arrays.asList<ReactPackage>(
        CorePackage(0),
        AddonPackage(1),
        SelectablePackage(3),
        SelectablePackage(6),
        PluginPackage(3),
        IntegrationPackage(3),
        AddonPackage(13),
        SelectablePackage(11),
        SelectablePackage(14),
        SelectablePackage(23),
        SelectablePackage(22),
        SelectablePackage(20),
        AddonPackage(4),
        SelectablePackage(1),
        PluginPackage(0),
        PluginPackage(1),
        WidgetPackage(),
        com.airbnb.android.react.lottie.g(),
        SelectablePackage(9),
        SelectablePackage(18),
        RNAppsFlyerPackage(),
        AddonPackage(12),
        AddonPackage(11),
        IntegrationPackage(2),
        AddonPackage(3),
        AddonPackage(10),
        AddonPackage(14),
        AddonPackage(7),
        SelectablePackage(7),
        SelectablePackage(15),
        CorePackage(1),
        AddonPackage(8),
        SelectablePackage(10),
        SelectablePackage(2),
        SelectablePackage(0),
        SelectablePackage(8),
        community.revteltech.nfc.d_2(),
        SelectablePackage(13),
        ExtensionPackage(),
        AddonPackage(5),
        ReanimatedPackage(),
        SelectablePackage(19),
        PluginPackage(2),
        com.dorrotec.h_2(),
        PluginPackage(4),
        SelectablePackage(24),
        IntegrationPackage(1),
        SvgPackage(),
        IntegrationPackage(0),
        SelectablePackage(26),
        SelectablePackage(4),
        SelectablePackage(27),
        AddonPackage(9),
      )
    // Arrays.asList has a fixed size, so it is copied into an ArrayList before the extra packages
    // are added.
    val list1 = ArrayList<ReactPackage>(list)
    val module12 = SelectablePackage(12)
    list1.add(module12)
    val module17 = SelectablePackage(17)
    list1.add(module17)
    val module21 = SelectablePackage(21)
    list1.add(module21)
    val module5 = SelectablePackage(5)
    list1.add(module5)
    val module25 = SelectablePackage(25)
    list1.add(module25)
    val module28 = SelectablePackage(28)
    list1.add(module28)
    val module29 = SelectablePackage(29)
    list1.add(module29)
    val addon6 = AddonPackage(6)
    list1.add(addon6)
    val smartCard = SmartCardPackage()
    list1.add(smartCard)
    val addon0 = AddonPackage(0)
    list1.add(addon0)
    val addon2 = AddonPackage(2)
    list1.add(addon2)
    val module16 = SelectablePackage(16)
    list1.add(module16)
    return list1
  }
  /**
   * Builds the instance manager on the first call and then returns the cached one. The markers are
   * logged only on that first build. Being synchronized, concurrent first calls build the manager
   * only once.
   */
  @Synchronized
  override fun getReactInstanceManager(): ReactInstanceManager {
    if (second == null) {
      ReactMarker.logMarker(ReactMarkerConstants.INIT_REACT_RUNTIME_START)
      ReactMarker.logMarker(ReactMarkerConstants.GET_REACT_INSTANCE_MANAGER_START)
      val manager = buildReactInstanceManager()
      second = manager
      ReactMarker.logMarker(ReactMarkerConstants.GET_REACT_INSTANCE_MANAGER_END)
    }

    return second as ReactInstanceManager
  }
  /**
   * Ignores the frame and returns the stored color filter, or null for a holder built without one.
   */
  fun getView(frameInfo: FrameInfo): Any? {
    val value = second as SimpleColorFilter?
    return value
  }
  /**
   * Kind 24: copies the keyframe values into the single FrameInfo in first, then asks getView for
   * the result. Each call overwrites the previous frame's values.
   */
  fun buildLayout(
    startFrame: Float,
    endFrame: Float,
    startValue: Any?,
    endValue: Any?,
    linearProgress: Float,
    interpolatedProgress: Float,
    overallProgress: Float,
  ): Any? {
    val frame = first as FrameInfo
    frame.startFrame = startFrame
    frame.endFrame = endFrame
    frame.startValue = startValue
    frame.endValue = endValue
    frame.linearProgress = linearProgress
    frame.interpolatedProgress = interpolatedProgress
    frame.overallProgress = overallProgress
    return getView(frame)
  }
  /**
   * Declaring ResponseBody makes Retrofit hand the raw body to adapt, and SessionResponseCall
   * applies the converters.
   */
  override fun responseType(): Type {
    return ResponseBody::class.java
  }
  /**
   * Uses the same monitor as getReactInstanceManager, so it never sees a manager that is only half
   * built.
   */
  @Synchronized
  fun isReactInstanceCreated(): Boolean {
    return second != null
  }
  /**
   * Kind 17. The states recordEvent posts.
   */
  override fun getState(): LiveData<State> = first as MutableLiveData<State>
  /**
   * Kind 17. Completes on SUCCESS, fails on FAILURE.
   */
  override fun getResult(): ListenableFuture<SUCCESS> = second as SettableFuture<SUCCESS>
  /**
   * Kind 17. Every state is posted. SUCCESS completes the future with the state, FAILURE fails it with
   * its throwable, and any other state leaves it pending.
   */
  fun recordEvent(state: State?) {
    (first as MutableLiveData<State>).postValue(state)
    // postValue delivers the state to observers asynchronously on the main thread. The future is
    // settled immediately on the calling thread.
    val isSuccess = state is SUCCESS
    val future = second as SettableFuture<SUCCESS>
    if (isSuccess) {
      future.set(state as SUCCESS)
    } else if (state is FAILURE) {
      future.setException(state.throwable)
    }
  }
  /**
   * Crashlytics continuation taking the send decision as a Boolean. false deletes every cached
   * report file and returns an already completed task. true grants explicit data-collection
   * approval and chains the Task in first on the background executor through Relay(this).
   */
  override fun then(result: Any?): Task<Any?> {
    val sendReports = result as Boolean
    val booleanValue = sendReports
    val controller = second as CrashController
    val task: Task<Any?>
    if (!booleanValue) {
      // Log level 2 is VERBOSE, so the message is written only when verbose logging is enabled for
      // the tag.
      val loggable = Log.isLoggable("FirebaseCrashlytics", 2)
      if (loggable) {
        LogInstrumentation.v("FirebaseCrashlytics", "Deleting cached crash reports...", null)
      }
      val filter = CrashController.REPORT_FILTER
      // The root directory is listed through the controller's report filter, so only matching
      // files there are deleted.
      val list = ReportFiles.safeList((controller.fileStore.rootDir as File).listFiles(filter))
      for (file in list as List<File?>) {
        val reportFile = file as File
        reportFile.delete()
      }
      val files = (controller.reportManager.store as ReportStore).files
      val reports = ReportFiles.safeList((files.reportsDir as File).listFiles())
      ReportStore.deleteAll(reports)
      val priorityReports = ReportFiles.safeList((files.priorityReportsDir as File).listFiles())
      ReportStore.deleteAll(priorityReports)
      val nativeReports = ReportFiles.safeList((files.nativeReportsDir as File).listFiles())
      ReportStore.deleteAll(nativeReports)
      // Marking unsent reports as handled lets anything waiting on that task continue after the
      // deletion.
      controller.unsentReportsHandled.trySetResult(null)
      task = Tasks.forResult<Any?>(null)
    } else {
      val loggable = Log.isLoggable("FirebaseCrashlytics", 3)
      if (loggable) {
        LogInstrumentation.d("FirebaseCrashlytics", "Sending cached crash reports...", null)
      }
      val dataCollectionToken = sendReports
      val arbiter = controller.dataCollectionArbiter
      // The token is the same true value that selected this branch, so this check passes here.
      if (!dataCollectionToken) {
        throw IllegalStateException("An invalid data collection token was used.")
      }
      (arbiter.explicitApproval as TaskCompletionSource<Any?>).trySetResult(null)
      val executor = controller.backgroundWorker.executor
      val continuation = Relay(this)
      val next = (first as Task<Any?>).onSuccessTask(executor, continuation)
      task = next
    }

    return task
  }
  /**
   * Kinds 28, 13 and 11 have custom text, and all other kinds use the default object string.
   */
  override fun toString(): String {
    when (this.kind) {
      28 ->
        {
          val variable = first as Variable?
          var text = "[ "
          if (variable != null) {
            // Prints exactly nine weights, indexes 0 through 8, followed by the variable itself.
            for (index in 0 until 9) {
              text = TextUtil.builderOf(text).append((first as Variable).weights[index]).append(" ").toString()
            }
          }

          val builder = TextUtil.joinToBuilder(text, "] ")
          val description = builder.append(first as Variable?).toString()
          return description
        }
      13 -> return "Pair{" + (first as String?) + " " + (second as String?) + "}"
      // Kind 11 lists each entry from the front as {key:count}. For example, A holding two values
      // and B holding none give "GroupedLinkedMap( {A:2}, {B:0} )". The trailing ", " is cut, and
      // with no entries the result is "GroupedLinkedMap(  )".
      11 -> {
        val sb = StringBuilder("GroupedLinkedMap( ")
        val head = first as ChainEntry
        var current = head.next
        var hasEntries = 0
        while (current != head) {
          sb.append('{')
          sb.append(current.key)
          sb.append(':')
          val values = current.values
          sb.append(values?.size ?: 0)
          sb.append("}, ")
          current = current.next
          hasEntries = 1
        }
        if (hasEntries != 0) {
          sb.delete(sb.length - 2, sb.length)
        }

        return sb.append(" )").toString()
      }
      else -> return super.toString()
    }
  }
  /**
   * Forwards an analytics event to one of two receivers. Events whose params carry "_o" equal to
   * "clx" go to first, and the rest go to second. A bundle without "name" is only logged.
   */
  fun onAnalyticsEvent(id: Int, bundle: Bundle) {
    val locale = Locale.US
    val message = "Analytics listener received message. ID: $id, Extras: $bundle"
    val loggable = Log.isLoggable("FirebaseCrashlytics", 2)
    if (loggable) {
      LogInstrumentation.v("FirebaseCrashlytics", message, null)
    }

    val name = bundle.getString("name")
    if (name != null) {
      // Missing params become an empty Bundle, which has no "_o", so such events go to second.
      var params = bundle.getBundle("params")
      if (params == null) {
        val emptyParams = Bundle()
        params = emptyParams
      }
      val receiver: EventReceiver? =
        if ("clx" == params.getString("_o")) {
          (first as x_2?)
        } else {
          (second as Relay?)
        }

      // A receiver slot left null drops the event silently.
      if (receiver != null) {
        receiver.onEvent(name, params)
      }
    }
  }
  /**
   * Kind 11: adds a value under the key. A key seen for the first time gets a new entry linked
   * just before the head, at the back end where takeLeastRecent starts. Values for a key are kept
   * in insertion order.
   */
  fun putValue(key: PoolKey, value: Any?) {
    var entry = (second as HashMap<PoolKey, ChainEntry>).get(key)
    if (entry == null) {
      entry = ChainEntry(key)
      entry.prev = entry
      // Link the new entry in just before the head sentinel
      val head = first as ChainEntry
      // For example, putValue(A, 1) then putValue(B, 2) gives head→A→B→head, so takeLeastRecent
      // checks B first and returns 2.
      entry.prev = head.prev
      entry.next = head
      head.prev = entry
      entry.prev.next = entry
      (second as HashMap<PoolKey, ChainEntry>).put(key, entry)
    } else {
      // An existing entry already holds an equal key, so the passed key goes to offer() instead of
      // into the map.
      key.offer()
    }

    if (entry.values == null) {
      entry.values = ArrayList<Any?>()
    }

    entry.values!!.add(value)
  }
  /**
   * Kind 11: walks from the back of the chain toward the front and returns the last value of the
   * first entry that has one. Empty entries met on the way are unlinked, removed from the map and
   * their keys offered. It returns null only after every empty entry has been cleared.
   */
  fun takeLeastRecent(): Any? {
    val head = first as ChainEntry
    var current = head.prev
    while (current != head) {
      val values = current.values
      val removed: Any? =
        if ((values?.size ?: 0) > 0) {
          val list = current.values!!
          list.removeAt(list.size - 1)
        } else {
          null
        }

      if (removed != null) {
        return removed
      }

      // Unlinking leaves current.prev untouched, so the walk can still step back from the removed
      // entry. For example, head→A[1]→B[]→head drops B and then returns 1 from A.
      val prev = current.prev
      prev.next = current.next
      current.next.prev = prev
      val entries = second as HashMap<PoolKey, ChainEntry>
      val key = current.key
      entries.remove(key)
      key.offer()
      current = current.prev
    }

    return null
  }
  /**
   * Kind 29: validates the options, refuses to start while the activity is finishing, and launches
   * the URL. On success it returns the encoded SwitchRequest, which resultFromIntent later
   * decodes. Every failure is returned as a StartFailure and not thrown.
   */
  fun startBrowserSwitch(
    activity: ComponentActivity,
    options: androidx.appcompat.widget.r_2,
  ): LaunchResult {
    try {
      validateLinkRequest(activity, options)
    } catch (error: SwitchException) {
      return StartFailure(error)
    }

    val url = options.d as Uri?
    val requestCode = options.b
    val returnUrlScheme = options.e as String?
    val appLinkUri = options.f_3 as Uri?
    val metadata = options.c as JSONObject?
    if (activity.isFinishing) {
      return StartFailure(SwitchException("Unable to start browser switch while host Activity is finishing."))
    }

    val launchMode = options.g as LaunchMode?
    try {
      // The request is built before the launch, so the encoded state records exactly the options
      // used for it.
      val request = SwitchRequest(requestCode, url, metadata, returnUrlScheme, appLinkUri)
      (second as UriLauncher).launch(activity, url, launchMode)
      return StartSuccess(request.encode())
    } catch (error: ActivityNotFoundException) {
      // A missing browser and a SwitchException from the launcher produce the same message, with
      // the cause kept.
      return StartFailure(SwitchException("Unable to start browser switch without a web browser.", error))
    } catch (error: SwitchException) {
      return StartFailure(SwitchException("Unable to start browser switch without a web browser.", error))
    }
  }

  /**
   * Kind 18: the outcome of a 3-D Secure authentication reaches the JS callback (first) as one
   * string: the success or cancel text from the resources (second), or the error's message.
   */
  fun onAuthenticationSuccess() {
    (first as com.facebook.react.bridge.Callback).invoke((second as android.content.res.Resources).getString(com.sybevik.R.string.three_d_secure_success))
  }

  /**
   * Kind 18: sends the localized cancel text through the same callback.
   */
  fun onAuthenticationCancel() {
    (first as com.facebook.react.bridge.Callback).invoke((second as android.content.res.Resources).getString(com.sybevik.R.string.three_d_secure_cancelled))
  }

  /**
   * A throwable without a message passes null to the callback.
   */
  fun onAuthenticationError(error: Throwable) {
    (first as com.facebook.react.bridge.Callback).invoke(error.message)
  }

  /**
   * Both helpers are static and never read a holder's slots.
   */
  companion object {
    @JvmStatic
    fun resultFromIntent(pendingRequest: String, intent: Intent?): CompletionResult {
      if (intent == null || intent.data == null) {
        return NoSwitchResult.NONE
      }

      val data = intent.data
      return try {
        val request = SwitchRequest.decode(pendingRequest)
        if (data != null) {
          if (data.scheme != null && data.scheme.equals(request.returnUrlScheme as String?, ignoreCase = true)) {
            SwitchSuccess(data, request)
          } else {
            val appLinkUri = request.appLinkUri as Uri?
            if (appLinkUri == null || !data.scheme.equals(appLinkUri.scheme) || !data.host.equals(appLinkUri.host)) {
              NoSwitchResult.NONE
            } else {
              SwitchSuccess(data, request)
            }
          }
        } else {
          NoSwitchResult.NONE
        }
      } catch (error: SwitchException) {
        // A pending request that cannot be decoded is rethrown unchecked and is not reported as
        // NONE.
        throw RuntimeException(error)
      }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun decodeAnimated(
      source: ImageDecoder.Source,
      width: Int,
      height: Int,
      options: Options,
    ): DrawableResource {
      val drawable: Drawable = ImageDecoder.decodeDrawable(source, DefaultOnHeaderDecodedListener(width, height, options))

      if (drawable is AnimatedImageDrawable) {
        val animatable = drawable
        val resource = DrawableResource(animatable, 2)
        return resource
      } else {
        throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
      }
    }
  }
}
