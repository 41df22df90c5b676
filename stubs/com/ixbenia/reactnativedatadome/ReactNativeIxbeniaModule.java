// Stand-in for the device-protection React Native module's ReactNativeIxbeniaModule: not served on Maven
// Central; registers the module under the name the JavaScript side knows and warms the WebView engine up
// (WebViewWarmUpTask) once it is set up; it does no other work.
package com.ixbenia.reactnativedatadome;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.UiThreadUtil;
import android.util.Log;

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

  /** A WebView can only be made on the UI thread. */
  @Override
  public void initialize() {
    super.initialize();
    UiThreadUtil.runOnUiThread(new WebViewWarmUpTask(this));
  }

  /** Called by WebViewWarmUpTask once the WebView engine is loaded; nothing waits on it here. */
  public static void onWebViewReady() {
    Log.i(NAME, "WebView engine loaded");
  }
}
