// Stand-in for React Native Firebase's ReactNativeFirebaseConfigModule: not served on Maven Central; registers the module under the name the
// JavaScript side knows and does no work.
package io.invertase.firebase.config;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ReactNativeFirebaseConfigModule extends ReactContextBaseJavaModule {
  public static final String NAME = "RNFBConfigModule";

  public ReactNativeFirebaseConfigModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
