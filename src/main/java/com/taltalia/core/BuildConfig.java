package com.taltalia.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean V3_MODE = true;

  public static final boolean IS_SUPPORT_IOT = true;

  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.taltalia.core";
  public static final String BUILD_TYPE = "release";
  public static final boolean LOG_DEBUG = false;

  public static final int AUTH_CODE = 2;
}
