// Stand-in for react-native-safe-area-context's SafeAreaContextModule: not served on Maven Central; registers the module under the name the
// JavaScript side knows and does no work.
package com.th3rdwave.safeareacontext;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = SafeAreaContextModule.NAME)
public class SafeAreaContextModule extends ReactContextBaseJavaModule {
  public static final String NAME = "RNCSafeAreaContext";

  public SafeAreaContextModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
