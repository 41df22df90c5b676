// Stand-in for react-native-gesture-handler's RNGestureHandlerModule: not served on Maven Central; registers the module under the name the
// JavaScript side knows and does no work.
package com.swmansion.gesturehandler.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = RNGestureHandlerModule.NAME)
public class RNGestureHandlerModule extends ReactContextBaseJavaModule {
  public static final String NAME = "RNGestureHandlerModule";

  public RNGestureHandlerModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
