// Stand-in for react-native-zip-archive's RNZipArchiveModule: not served on Maven Central; registers the module under the name the
// JavaScript side knows and does no work.
package com.rnziparchive;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNZipArchiveModule extends ReactContextBaseJavaModule {
  public static final String NAME = "RNZipArchive";

  public RNZipArchiveModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
