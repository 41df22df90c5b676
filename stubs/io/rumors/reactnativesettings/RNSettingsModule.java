// Stand-in for the react-native-settings module io.rumors.reactnativesettings.RNSettingsModule (an npm
// library, not served): only the accessors app.react.results.ActivityResultHandler (kind 1) calls:
// a = setting name -> key, b = request code -> setting name, c = key -> value, d = pending promise,
// e = clears it; and f, which SettingsBroadcastReceiver calls to emit an event. It opens no settings
// screen, so it has nothing pending. Once set up it registers a SettingsBroadcastReceiver that sends the
// provider name of each location providers change to JavaScript as providersChanged.
package io.rumors.reactnativesettings;

import android.content.IntentFilter;
import android.location.LocationManager;
import android.util.SparseArray;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;

import platform.compat.PlatformHelpers;
import platform.compat.SettingsBroadcastReceiver;
import settings.SettingsValue;

public class RNSettingsModule extends ReactContextBaseJavaModule {
    private final Map<String, String> settingKeys = new HashMap<>();
    private final SparseArray<String> requestCodes = new SparseArray<>();
    private final Map<String, SettingsValue> values = new HashMap<>();
    private Promise pendingPromise;

    public RNSettingsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNSettings";
    }

    @Override
    public void initialize() {
        super.initialize();
        PlatformHelpers.registerReceiverCompat(getReactApplicationContext(),
            new SettingsBroadcastReceiver(this, LocationManager.EXTRA_PROVIDER_NAME, "providersChanged"),
            new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    public static Map<String, String> a(RNSettingsModule module) {
        return module.settingKeys;
    }

    public static SparseArray<String> b(RNSettingsModule module) {
        return module.requestCodes;
    }

    public static Map<String, SettingsValue> c(RNSettingsModule module) {
        return module.values;
    }

    public static Promise d(RNSettingsModule module) {
        return module.pendingPromise;
    }

    public static void e(RNSettingsModule module) {
        module.pendingPromise = null;
    }

    /** Emits params to JavaScript as eventName (SettingsBroadcastReceiver forwards broadcasts here). */
    public static void f(RNSettingsModule module, String eventName, WritableMap params) {
        module.getReactApplicationContext()
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit(eventName, params);
    }
}
