// Stand-in for react-native-launch-arguments's LaunchArgumentsModule: not served on Maven Central; registers the module under the name the
// JavaScript side knows and does no work.
package com.reactnativelauncharguments;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class LaunchArgumentsModule extends ReactContextBaseJavaModule {
  public static final String NAME = "LaunchArguments";

  public LaunchArgumentsModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
