/*
 * Exposes one accessor returning a ScreenDummyLayoutHelper instance; the annotation keeps it from
 * being removed by code shrinking.
 */
package app.screens.support;

import com.facebook.jni.annotations.DoNotStrip;
import com.swmansion.rnscreens.utils.ScreenDummyLayoutHelper;

public final class ScreenDummyLayoutProvider {

  @DoNotStrip
  public final ScreenDummyLayoutHelper getInstance() {
    return (ScreenDummyLayoutHelper) ScreenDummyLayoutHelper.b.get();
  }
}
