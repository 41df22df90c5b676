// Stand-in for rn-fetch-blob's RNFetchBlob: not served on Maven Central; registers the module under the name the
// JavaScript side knows and does no work.
package com.RNFetchBlob;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNFetchBlob extends ReactContextBaseJavaModule {
  public static final String NAME = "RNFetchBlob";

  public RNFetchBlob(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
