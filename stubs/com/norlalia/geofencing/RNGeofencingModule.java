// Stand-in for the geofencing React Native module's RNGeofencingModule: not served on Maven Central; registers the module under the name the
// JavaScript side knows and does no work.
package com.norlalia.geofencing;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNGeofencingModule extends ReactContextBaseJavaModule {
  public static final String NAME = "RNGeofencing";

  public RNGeofencingModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
