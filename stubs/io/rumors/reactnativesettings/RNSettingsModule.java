// Stand-in for react-native-settings's RNSettingsModule: not served on Maven Central; registers the module under the name the
// JavaScript side knows and does no work.
package io.rumors.reactnativesettings;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class RNSettingsModule extends ReactContextBaseJavaModule {
  public static final String NAME = "RNSettings";

  public RNSettingsModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /** Emits params to JavaScript as eventName (SettingsBroadcastReceiver forwards broadcasts here). */
  public static void f(RNSettingsModule module, String eventName, WritableMap params) {
    module.getReactApplicationContext()
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(eventName, params);
  }
}
