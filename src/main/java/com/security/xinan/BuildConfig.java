package com.security.xinan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.security.xinan";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "11.4.1";
  public static final int VERSION_CODE = 36;
  public static final boolean isRelease = true;
}
