// Stand-in for the New Relic React Native agent's SessionReplayReactNativeMaskViewManager: not served on Maven Central; registers the view name the JavaScript
// side knows and shows a plain View.
package com.NewRelic;

import android.view.View;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public class SessionReplayReactNativeMaskViewManager extends SimpleViewManager<View> {
  public static final String NAME = "SessionReplayReactNativeMaskView";

  @Override
  public String getName() {
    return NAME;
  }

  @Override
  protected View createViewInstance(ThemedReactContext context) {
    return new View(context);
  }
}
