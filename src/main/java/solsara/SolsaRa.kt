/*
 * Registers React Native native modules and view managers, choosing them by the integer
 * packageType given at construction. Both factory methods switch on the same value, so one
 * instance covers one group of libraries, and covering every group takes one instance per value.
 * For example, under 8 the maps module comes with its map view managers. Type 14 also stores the
 * application context in a static ChallengeAction field. Each call builds fresh instances. Every
 * value from 0 to 28, and any other value, yields at least one module or view manager.
 */
package solsara

import android.content.Context

import co.ixbenia.datadomeaxios.IxbeNiaAxiosModule

import com.BV.LinearGradient.LinearGradientManager
import com.NewRelic.NRMModularAgentModule
import com.NewRelic.SessionReplayReactNativeMaskViewManager
import com.NewRelic.SessionReplayReactNativeUnMaskViewManager
import com.RNFetchBlob.RNFetchBlob
import com.agontuk.RNFusedLocation.RNFusedLocationModule
import com.sybevik.backgroundFetchService.CustomEventEmitter
import com.sybevik.barcode.ZxingViewManager
import com.sybevik.datetime.DateTimePickerViewManager
import com.sybevik.googlePay.GooglePayModule
import com.sybevik.imagePicker.ImagePickerModule
import com.sybevik.locationPermissionsMonitor.LocationPermissionsMonitorModule
import com.sybevik.locationsettings.LocationServicesDialogBoxModule
import com.sybevik.garsatia.GarsatiaModule
import com.ixbenia.reactnativedatadome.ReactNativeIxbeniaModule
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.heanoria.library.reactnative.locationenabler.RNAndroidLocationEnablerModule
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.reactnativecommunity.picker.ReactDialogPickerManager
import com.reactnativecommunity.picker.ReactDropdownPickerManager
import com.reactnativelauncharguments.LaunchArgumentsModule
import com.reactnativepagerview.PagerViewViewManager
import com.reactnativerestart.RestartModule
import com.rnfs.RNFSManager
import com.rnmaps.maps.MapCalloutManager
import com.rnmaps.maps.MapCircleManager
import com.rnmaps.maps.MapGradientPolylineManager
import com.rnmaps.maps.MapHeatmapManager
import com.rnmaps.maps.MapLocalTileManager
import com.rnmaps.maps.MapManager
import com.rnmaps.maps.MapMarkerManager
import com.rnmaps.maps.MapModule
import com.rnmaps.maps.MapOverlayManager
import com.rnmaps.maps.MapPolygonManager
import com.rnmaps.maps.MapPolylineManager
import com.rnmaps.maps.MapUrlTileManager
import com.rnmaps.maps.MapWMSTileManager
import com.rnziparchive.RNZipArchiveModule
import com.taluttasgiran.rnsecurestorage.RNSecureStorageModule
import com.zoontek.rnlocalize.RNLocalizeModule

import io.invertase.firebase.analytics.ReactNativeFirebaseAnalyticsModule
import io.invertase.firebase.app.ReactNativeFirebaseAppModule
import io.invertase.firebase.config.ReactNativeFirebaseConfigModule
import io.invertase.firebase.crashlytics.ReactNativeFirebaseCrashlyticsModule
import io.invertase.firebase.messaging.ReactNativeFirebaseMessagingModule
import io.invertase.firebase.utils.ReactNativeFirebaseUtilsModule
import io.rumors.reactnativesettings.RNSettingsModule

import app.bridge3.ChallengeAction

import com.facebook.react.ReactPackage

/**
 * packageType is a val read on every call, so a given instance always returns the same kinds of
 * modules and view managers.
 */
class SolsaRa(val packageType: Int): ReactPackage {

    /**
     * Returns the native modules for packageType. Values 1, 2, 13, 16 and 17 return none because
     * their libraries contribute only view managers in createViewManagers. Branches built with
     * ArrayList and with listOf look the same to the caller, which only sees a List.
     */
    override fun createNativeModules(
        reactApplicationContext: ReactApplicationContext
    ):List<NativeModule> =
        when(packageType){
            // RNLocalizeModule is all that type 0 registers, since its view manager list is empty.
            0->
                listOf(RNLocalizeModule(reactApplicationContext))
            1->
                listOf()
            2->
                listOf()
            3->{
                val modules = ArrayList<NativeModule>()
                modules.add(IxbeNiaAxiosModule(reactApplicationContext))
                modules
            }
            4->{
                val modules = ArrayList<NativeModule>()
                modules.add(RNFetchBlob(reactApplicationContext))
                modules
            }
            5->{
                val modules = ArrayList<NativeModule>()
                modules.add(ImagePickerModule(reactApplicationContext))
                modules
            }
            6->{
                val modules = ArrayList<NativeModule>()
                modules.add(ReactNativeIxbeniaModule(reactApplicationContext))
                modules
            }
            7->{
                val modules = ArrayList<NativeModule>()
                modules.add(RNFSManager(reactApplicationContext))
                modules
            }
            8->{
                val modules = ArrayList<NativeModule>()
                // MapModule works alongside the twelve map view managers that createViewManagers
                // returns for the same type 8.
                modules.add(MapModule(reactApplicationContext))
                modules
            }
            9->
                listOf(NRMModularAgentModule(reactApplicationContext))
            10->
                listOf(LaunchArgumentsModule(reactApplicationContext))
            11->{
                val modules = ArrayList<NativeModule>()
                modules.add(ReactNativeFirebaseAnalyticsModule(reactApplicationContext))
                modules
            }
            12->{
                val modules = ArrayList<NativeModule>()
                // CustomEventEmitter is the whole contribution of type 12, whose view manager list
                // is an empty ArrayList.
                modules.add(CustomEventEmitter(reactApplicationContext))
                modules
            }
            13->
                listOf()
            14->{
                // The application context is only stored once.
                if (ChallengeAction.applicationContext == null) {
                    // The application-level context is stored rather than the
                    // ReactApplicationContext, so the static field holds the process-wide Android
                    // application context.
                    val applicationContext: Context = reactApplicationContext.applicationContext
                    // The debug log is written only on the first store, because later calls skip
                    // this block.
                    LogInstrumentation.d("ReactNativeFirebaseApp", "received application context.")
                    ChallengeAction.applicationContext = applicationContext
                }
                val modules = ArrayList<NativeModule>()
                // Type 14 is the one branch that registers two modules, the app module and then
                // the utils module.
                modules.add(ReactNativeFirebaseAppModule(reactApplicationContext))
                modules.add(ReactNativeFirebaseUtilsModule(reactApplicationContext))
                modules
            }
            15->
                listOf(RNFusedLocationModule(reactApplicationContext))
            16->
                listOf()
            17->
                listOf()
            18->
                listOf(RNAndroidLocationEnablerModule(reactApplicationContext))
            19->{
                val modules = ArrayList<NativeModule>()
                modules.add(RestartModule(reactApplicationContext))
                modules
            }
            20->{
                val modules = ArrayList<NativeModule>()
                modules.add(ReactNativeFirebaseConfigModule(reactApplicationContext))
                modules
            }
            21->
                listOf(GooglePayModule(reactApplicationContext))
            22->{
                val modules = ArrayList<NativeModule>()
                modules.add(ReactNativeFirebaseMessagingModule(reactApplicationContext))
                modules
            }
            23->{
                val modules = ArrayList<NativeModule>()
                modules.add(ReactNativeFirebaseCrashlyticsModule(reactApplicationContext))
                modules
            }
            24->
                listOf(RNSettingsModule(reactApplicationContext))
            25->{
                val modules = ArrayList<NativeModule>()
                modules.add(LocationPermissionsMonitorModule(reactApplicationContext))
                modules
            }
            26->{
                val modules = ArrayList<NativeModule>()
                modules.add(RNZipArchiveModule(reactApplicationContext))
                modules
            }
            27->
                listOf(RNSecureStorageModule(reactApplicationContext))
            28->{
                val modules = ArrayList<NativeModule>()
                modules.add(LocationServicesDialogBoxModule(reactApplicationContext))
                modules
            }
            else -> {
                // Every packageType outside 0..28, including negative values, lands here. An
                // unknown type still registers GarsatiaModule and never yields an empty list.
                val modules = ArrayList<NativeModule>()
                // GarsatiaModule has no matching view managers, because the else branch of
                // createViewManagers returns an empty list.
                modules.add(GarsatiaModule(reactApplicationContext))
                modules
            }
        }

    /**
     * Returns the view managers for packageType. Every value from 18 upward and any unknown value
     * return none. Types 12 and 19 return an empty ArrayList, which behaves the same as listOf().
     */
    override fun createViewManagers(
        reactApplicationContext: ReactApplicationContext
    ):List<ViewManager<*, *>> =
        when(packageType){
            0->
                listOf()
            1-> {
                val modules = ArrayList<ViewManager<*, *>>()
                // Type 1 has no native module, so these two picker managers are all it registers.
                modules.add(ReactDialogPickerManager())
                modules.add(ReactDropdownPickerManager())
                modules
            }
            2->
                listOf(LinearGradientManager())
            3->
                listOf()
            4->
                listOf()
            5->
                listOf()
            6->
                listOf()
            7->
                listOf()
            8-> {
                val modules = ArrayList<ViewManager<*, *>>()
                // The map manager is created first because the marker manager is handed to it
                // before either one is added to the list.
                val mapManager = MapManager(reactApplicationContext)
                val markerManager = MapMarkerManager()
                // The same MapMarkerManager is registered just below, so the map manager refers to
                // the instance that React uses for marker views.
                mapManager.setMarkerManager(markerManager)
                modules.add(mapManager)
                modules.add(markerManager)
                modules.add(MapCalloutManager())
                modules.add(MapPolylineManager(reactApplicationContext))
                modules.add(MapGradientPolylineManager(reactApplicationContext))
                modules.add(MapPolygonManager(reactApplicationContext))
                modules.add(MapCircleManager(reactApplicationContext))
                modules.add(MapUrlTileManager(reactApplicationContext))
                modules.add(MapWMSTileManager(reactApplicationContext))
                modules.add(MapLocalTileManager(reactApplicationContext))
                modules.add(MapOverlayManager(reactApplicationContext))
                modules.add(MapHeatmapManager())
                modules
            }
            // Type 9 pairs these session replay mask and unmask managers with
            // NRMModularAgentModule from createNativeModules.
            9->
                listOf(SessionReplayReactNativeMaskViewManager(), SessionReplayReactNativeUnMaskViewManager())
            10->
                listOf()
            11->
                listOf()
            12-> {
                // The empty ArrayList gives the same result as listOf(), and type 12 contributes
                // only its native module.
                val modules = ArrayList<ViewManager<*, *>>()
                modules
            }
            // Type 13, like 16 and 17, has no native module, so this single view manager is all it
            // registers.
            13->
                listOf(PagerViewViewManager())
            14->
                listOf()
            15->
                listOf()
            16->
                listOf(ZxingViewManager())
            17->
                listOf(DateTimePickerViewManager())
            // Types 18 to 28 return no view managers, because their libraries register only native
            // modules.
            18->
                listOf()
            19-> {
                val modules = ArrayList<ViewManager<*, *>>()
                modules
            }
            20->
                listOf()
            21->
                listOf()
            22->
                listOf()
            23->
                listOf()
            24->
                listOf()
            25->
                listOf()
            26->
                listOf()
            27->
                listOf()
            28->
                listOf()
            else ->
                listOf()
        }

}
