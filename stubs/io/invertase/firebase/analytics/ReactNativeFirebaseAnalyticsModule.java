// Stand-in for React Native Firebase's ReactNativeFirebaseAnalyticsModule: not served on Maven Central; registers the module under the name the
// JavaScript side knows and does no work.
package io.invertase.firebase.analytics;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ReactNativeFirebaseAnalyticsModule extends ReactContextBaseJavaModule {
  public static final String NAME = "RNFBAnalyticsModule";

  public ReactNativeFirebaseAnalyticsModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
