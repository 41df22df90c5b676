// Stand-in for @react-native-picker/picker's ReactDialogPickerManager: not served on Maven Central; registers the view name the JavaScript
// side knows and shows a plain View.
package com.reactnativecommunity.picker;

import android.view.View;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public class ReactDialogPickerManager extends SimpleViewManager<View> {
  public static final String NAME = "RNCAndroidDialogPicker";

  @Override
  public String getName() {
    return NAME;
  }

  @Override
  protected View createViewInstance(ThemedReactContext context) {
    return new View(context);
  }
}
