// Stand-in for react-native-screens's ScreensModule: not served on Maven Central; registers the module under the name the
// JavaScript side knows and does no work.
package com.swmansion.rnscreens;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ScreensModule extends ReactContextBaseJavaModule {
  public static final String NAME = "RNSModule";

  public ScreensModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
