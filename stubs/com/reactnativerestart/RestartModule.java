// Stand-in for react-native-restart's RestartModule: not served on Maven Central; registers the module under the name the
// JavaScript side knows and does no work.
package com.reactnativerestart;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RestartModule extends ReactContextBaseJavaModule {
  public static final String NAME = "RNRestart";

  public RestartModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  /** Called when a context recreation could not start; the stand-in does nothing. */
  public static void a(RestartModule module) {
  }

  @Override
  public String getName() {
    return NAME;
  }
}
