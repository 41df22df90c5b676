// Stand-in for react-native-pager-view's PagerViewViewManager: not served on Maven Central; registers the view name the JavaScript
// side knows and shows a plain View.
package com.reactnativepagerview;

import android.view.View;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public class PagerViewViewManager extends SimpleViewManager<View> {
  public static final String NAME = "RNCViewPager";

  @Override
  public String getName() {
    return NAME;
  }

  @Override
  protected View createViewInstance(ThemedReactContext context) {
    return new View(context);
  }
}
