// Stand-in for the cookie manager React Native module's CookieManagerModule: not served on Maven Central; registers the module under the name the
// JavaScript side knows and does no work.
package com.preeternal.reactnativecookiemanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class CookieManagerModule extends ReactContextBaseJavaModule {
  public static final String NAME = "CookieManager";

  public CookieManagerModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
