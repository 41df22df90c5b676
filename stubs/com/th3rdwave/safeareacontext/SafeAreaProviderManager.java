// Stand-in for react-native-safe-area-context's SafeAreaProviderManager: not served on Maven Central; registers the view name the JavaScript
// side knows and shows a plain View.
package com.th3rdwave.safeareacontext;

import android.view.View;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public class SafeAreaProviderManager extends SimpleViewManager<View> {
  public static final String NAME = "RNCSafeAreaProvider";

  @Override
  public String getName() {
    return NAME;
  }

  @Override
  protected View createViewInstance(ThemedReactContext context) {
    return new View(context);
  }
}
