// Stand-in for the New Relic React Native agent's NRMModularAgentModule: not served on Maven Central; registers the module under the name the
// JavaScript side knows and does no work.
package com.NewRelic;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class NRMModularAgentModule extends ReactContextBaseJavaModule {
  public static final String NAME = "NRMModularAgent";

  public NRMModularAgentModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
