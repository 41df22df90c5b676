// Stand-in for react-native-maps's MapModule: not served on Maven Central; registers the module under the name the
// JavaScript side knows and does no work.
package com.rnmaps.maps;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class MapModule extends ReactContextBaseJavaModule {
  public static final String NAME = "RNMapsAirModule";

  public MapModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
