/*
 * Reports whether device location services are on and pushes "LOCATION_STATUS_UPDATE" events to
 * JavaScript while monitoring is active. startMonitoring sets the flag, registers three broadcast
 * receivers that are given this module, starts a 30-second re-check loop on the main looper, and
 * then forces one immediate emit. stopMonitoring and onCatalystInstanceDestroy undo those steps.
 * checkAndEmitStatusUpdate compares against a cached value, so a repeated trigger emits only when
 * the state has changed, unless the call is forced.
 */
package com.sybevik.locationPermissionsMonitor

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import java.lang.ref.WeakReference
import location2.AppFocusReceiver
import location2.MonitorRestartReceiver
import location2.ProvidersChangedReceiver

class LocationPermissionsMonitorModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * Receivers hold this module and are registered only between startMonitoring and
     * stopMonitoring or teardown.
     */
    private val locationProviderReceiver = ProvidersChangedReceiver(this)
    private val appLifecycleReceiver = MonitorRestartReceiver(this)
    private val appFocusReceiver = AppFocusReceiver(this)


    /**
     * Public flag that gates event emission, blocks a second registration, and decides whether
     * teardown unregisters anything.
     */
    var isMonitoring: Boolean = false
    /**
     * Null until the first check, so the first comparison always differs and records the current
     * value.
     */
    private var lastKnownLocationServicesEnabled: Boolean? = null
    private var locationManager: LocationManager? = reactContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    @JvmField var mainHandler: Handler = Handler(Looper.getMainLooper())
    private var contextRef: WeakReference<ReactApplicationContext> = WeakReference(reactContext)
    /**
     * 30,000 ms, so the periodic check runs every 30 seconds.
     */
    val PERIODIC_CHECK_INTERVAL:Long = 30_000L
    private var periodicCheckRunnable: Runnable? = null


    /**
     * Example: if the cached value is true and services now read false, the cache becomes false
     * and an event goes out if monitoring is on. The cache is updated even when monitoring is off.
     * forced = true emits even when nothing changed.
     */
    fun checkAndEmitStatusUpdate(forced: Boolean = false) {
        val currentLocationServicesEnabled = isLocationServicesEnabled()
        if (forced || lastKnownLocationServicesEnabled != currentLocationServicesEnabled) {
            lastKnownLocationServicesEnabled = currentLocationServicesEnabled

            // createStatusData queries the services again instead of reusing
            // currentLocationServicesEnabled.
            val statusData = createStatusData()

            // Emit events only while monitoring is active
            if (isMonitoring) {
                sendEvent("LOCATION_STATUS_UPDATE", statusData)
            }
        }
    }

    private fun createStatusData(): WritableMap {
        val statusData = Arguments.createMap()
        statusData.putBoolean("locationServicesEnabled", isLocationServicesEnabled())
        statusData.putDouble("timestamp", System.currentTimeMillis().toDouble())
        statusData.putBoolean("isMonitoring", isMonitoring)
        return statusData
    }

    /**
     * On API 28 and above this uses the single isLocationEnabled switch. Older versions count as
     * enabled if either the GPS or the network provider is on, and a null manager reports false.
     */
    private fun isLocationServicesEnabled(): Boolean {
        return locationManager?.let { manager ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                manager.isLocationEnabled
            } else {
                val isGpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                val isNetworkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                isGpsEnabled || isNetworkEnabled
            }
        } ?: false
    }

    /**
     * Returns quietly if the context has been cleared. Any exception stops the remaining
     * registrations and is not reported.
     */
    private fun registerReceivers() {
        try {
            // Use the stored weak context reference
            val context = contextRef.get() ?: return

            // Location provider receiver
            val providerFilter = IntentFilter().apply {
                addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
            }
            context.registerReceiver(locationProviderReceiver, providerFilter)

            // App lifecycle receiver for monitoring events
            val lifecycleFilter = IntentFilter().apply {
                addAction(Intent.ACTION_USER_PRESENT)
                addAction(Intent.ACTION_SCREEN_ON)
                addAction(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED)
                addAction(Intent.ACTION_MY_PACKAGE_REPLACED)
                addAction(Intent.ACTION_PACKAGE_REPLACED)
                addAction(Intent.ACTION_BOOT_COMPLETED)
            }
            context.registerReceiver(appLifecycleReceiver, lifecycleFilter)

            // App focus receiver for detecting app switches
            val focusFilter = IntentFilter().apply {
                addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS) // Triggers on app switches
            }
            context.registerReceiver(appFocusReceiver, focusFilter)

        } catch (e: Exception) {
        }
    }

    /**
     * The event is dropped when the context is gone or has no active catalyst instance.
     */
    private fun sendEvent(eventName: String, data: WritableMap) {
        contextRef.get()?.let { ctx ->
            if (ctx.hasActiveCatalystInstance()) {
                ctx.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(eventName, data)
            }
        }
    }


    /**
     * Stopping first keeps a second call from running two loops. The first run comes after one
     * interval, which is why startMonitoring also performs its own immediate check.
     */
    private fun startPeriodicCheck() {
        stopPeriodicCheck() // stop any existing
        periodicCheckRunnable = Runnable {
            checkAndEmitStatusUpdate()
            // Reschedule
            periodicCheckRunnable?.let { mainHandler.postDelayed(it, PERIODIC_CHECK_INTERVAL) }
        }
        mainHandler.postDelayed(periodicCheckRunnable!!, PERIODIC_CHECK_INTERVAL)
    }

    private fun stopPeriodicCheck() {
        periodicCheckRunnable?.let {
            mainHandler.removeCallbacks(it)
            periodicCheckRunnable = null
        }
    }

    /**
     * Uses the same three receivers that registerReceivers registered. An exception on one
     * unregister skips the rest and is not reported.
     */
    private fun unregisterReceivers() {
        try {

            val context = contextRef.get() ?: return
            context.unregisterReceiver(locationProviderReceiver)
            context.unregisterReceiver(appLifecycleReceiver)
            context.unregisterReceiver(appFocusReceiver)
        } catch (e: Exception) {
        }
    }

    override fun getName(): String = "LocationPermissionsMonitor"

    /**
     * Lets JavaScript read the event name instead of hard-coding "LOCATION_STATUS_UPDATE".
     */
    override fun getConstants(): Map<String, Any> {
        return mapOf(
            "STATUS_UPDATE_EVENT" to "LOCATION_STATUS_UPDATE"
        )
    }

    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
        // Receivers and the loop exist only while monitoring, so they are torn down only in that
        // case.
        if (isMonitoring) {
            unregisterReceivers()
            stopPeriodicCheck()
        }
        isMonitoring = false
    }

    // React Native methods

    @ReactMethod
    fun startMonitoring() {
        if (isMonitoring) {
            return
        }
        isMonitoring = true
        registerReceivers()

        // Start periodic checks
        startPeriodicCheck()

        // Forced so JavaScript gets the current status even when it matches a value cached before
        // monitoring began.
        checkAndEmitStatusUpdate(true)
    }

    @ReactMethod
    fun stopMonitoring(callback: Callback) {
        // The callback gets null on both paths, so JavaScript sees completion even when monitoring
        // was already off.
        if (!isMonitoring) {
            callback.invoke(null)
            return
        }
        isMonitoring = false
        unregisterReceivers()

        // Stop periodic checks
        stopPeriodicCheck()

        callback.invoke(null)
    }

    @ReactMethod
    fun getCurrentStatus(callback: Callback) {
        // Returns a fresh snapshot whether or not monitoring is on, with isMonitoring included so
        // the caller can tell which case applies.
        callback.invoke(createStatusData())
    }

    /**
     * No-op methods that the React Native event emitter expects a native module to provide.
     */
    @ReactMethod
    fun addListener(eventName: String) {
        // Required for RN event emitters
    }

    @ReactMethod
    fun removeListeners(count: Int) {
        // Required for RN event emitters
    }
}
