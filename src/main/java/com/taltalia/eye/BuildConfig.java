package com.taltalia.eye;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.invid.eyepro";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "1.7.4.43.6";
  public static final int AUTH_CODE = 2;
  public static final boolean LOG_DEBUG = false;
  public static final long BUILD_TIMESTAMP = 1662451641927L;
}
