// Stand-in for the device-protection React Native module's ReactNativeIxbeniaModule: not served on Maven
// Central; registers the module under the name the JavaScript side knows and does no work.
package com.ixbenia.reactnativedatadome;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ReactNativeIxbeniaModule extends ReactContextBaseJavaModule {
  public static final String NAME = "ReactNativeIxbenia";

  public final ReactApplicationContext context;

  public ReactNativeIxbeniaModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.context = reactContext;
  }

  @Override
  public String getName() {
    return NAME;
  }

  /** Called by WebViewWarmUpTask once the WebView engine is loaded; nothing waits on it here. */
  public static void onWebViewReady() {
  }
}
