// Stand-in for React Native Firebase's ReactNativeFirebaseAppModule: not served on Maven Central; registers the module under the name the
// JavaScript side knows and does no work.
package io.invertase.firebase.app;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ReactNativeFirebaseAppModule extends ReactContextBaseJavaModule {
  public static final String NAME = "RNFBAppModule";

  public ReactNativeFirebaseAppModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
