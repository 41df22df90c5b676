// Stand-in for react-native-screens's ScreenStackHeaderSubviewManager: not served on Maven Central; registers the view name the JavaScript
// side knows and shows a plain View.
package com.swmansion.rnscreens;

import android.view.View;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public class ScreenStackHeaderSubviewManager extends SimpleViewManager<View> {
  public static final String NAME = "RNSScreenStackHeaderSubview";

  @Override
  public String getName() {
    return NAME;
  }

  @Override
  protected View createViewInstance(ThemedReactContext context) {
    return new View(context);
  }
}
