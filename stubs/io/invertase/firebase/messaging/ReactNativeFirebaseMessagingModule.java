// Stand-in for React Native Firebase's ReactNativeFirebaseMessagingModule: not served on Maven Central; registers the module under the name the
// JavaScript side knows and does no work.
package io.invertase.firebase.messaging;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ReactNativeFirebaseMessagingModule extends ReactContextBaseJavaModule {
  public static final String NAME = "RNFBMessagingModule";

  public ReactNativeFirebaseMessagingModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
