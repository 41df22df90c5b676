// Stand-in for the Android location enabler React Native module's RNAndroidLocationEnablerModule: not served on Maven Central; registers the module under the name the
// JavaScript side knows and does no work.
package com.heanoria.library.reactnative.locationenabler;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNAndroidLocationEnablerModule extends ReactContextBaseJavaModule {
  public static final String NAME = "RNAndroidLocationEnabler";

  public RNAndroidLocationEnablerModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
