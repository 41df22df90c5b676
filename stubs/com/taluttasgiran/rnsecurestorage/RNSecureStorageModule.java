// Stand-in for rn-secure-storage's RNSecureStorageModule: not served on Maven Central; registers the module under the name the
// JavaScript side knows and does no work.
package com.taluttasgiran.rnsecurestorage;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNSecureStorageModule extends ReactContextBaseJavaModule {
  public static final String NAME = "RNSecureStorage";

  public RNSecureStorageModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
