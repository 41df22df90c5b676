// Stand-in for react-native-settings's RNSettingsModule: not served on Maven Central; registers the module under the name the
// JavaScript side knows and does no work.
package io.rumors.reactnativesettings;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNSettingsModule extends ReactContextBaseJavaModule {
  public static final String NAME = "RNSettings";

  public RNSettingsModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
