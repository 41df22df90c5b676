// Stand-in for react-native-linear-gradient's LinearGradientManager: not served on Maven Central; registers the view name the JavaScript
// side knows and shows a plain View.
package com.BV.LinearGradient;

import android.view.View;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public class LinearGradientManager extends SimpleViewManager<View> {
  public static final String NAME = "BVLinearGradient";

  @Override
  public String getName() {
    return NAME;
  }

  @Override
  protected View createViewInstance(ThemedReactContext context) {
    return new View(context);
  }
}
