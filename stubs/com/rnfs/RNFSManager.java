// Stand-in for react-native-fs's RNFSManager: not served on Maven Central; registers the module under the name the
// JavaScript side knows and does no work.
package com.rnfs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNFSManager extends ReactContextBaseJavaModule {
  public static final String NAME = "RNFSManager";

  public RNFSManager(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
