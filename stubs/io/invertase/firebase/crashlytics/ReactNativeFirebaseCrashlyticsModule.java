// Stand-in for React Native Firebase's ReactNativeFirebaseCrashlyticsModule: not served on Maven Central; registers the module under the name the
// JavaScript side knows and does no work.
package io.invertase.firebase.crashlytics;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ReactNativeFirebaseCrashlyticsModule extends ReactContextBaseJavaModule {
  public static final String NAME = "RNFBCrashlyticsModule";

  public ReactNativeFirebaseCrashlyticsModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
