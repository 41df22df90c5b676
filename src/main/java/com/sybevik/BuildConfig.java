package com.sybevik;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.firstscotrail";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2011181500;
  public static final String VERSION_NAME = "4.4.11";
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
  public static final boolean IS_HERMES_ENABLED = false;
  public static final String NEW_RELIC_TOKEN = "";
}
