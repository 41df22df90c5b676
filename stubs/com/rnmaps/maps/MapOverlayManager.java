// Stand-in for react-native-maps's MapOverlayManager: not served on Maven Central; registers the view name the JavaScript
// side knows and shows a plain View.
package com.rnmaps.maps;

import android.view.View;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public class MapOverlayManager extends SimpleViewManager<View> {
  public static final String NAME = "AIRMapOverlay";

  public MapOverlayManager(ReactApplicationContext reactContext) {
  }

  @Override
  public String getName() {
    return NAME;
  }

  @Override
  protected View createViewInstance(ThemedReactContext context) {
    return new View(context);
  }
}
