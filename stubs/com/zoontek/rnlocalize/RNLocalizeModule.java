// Stand-in for react-native-localize's RNLocalizeModule: not served on Maven Central; registers the module under the name the
// JavaScript side knows and does no work.
package com.zoontek.rnlocalize;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNLocalizeModule extends ReactContextBaseJavaModule {
  public static final String NAME = "RNLocalize";

  public RNLocalizeModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
