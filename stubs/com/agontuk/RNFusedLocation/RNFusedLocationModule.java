// Stand-in for react-native-geolocation-service's RNFusedLocationModule: not served on Maven Central; registers the module under the name the
// JavaScript side knows and does no work.
package com.agontuk.RNFusedLocation;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNFusedLocationModule extends ReactContextBaseJavaModule {
  public static final String NAME = "RNFusedLocation";

  public RNFusedLocationModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
