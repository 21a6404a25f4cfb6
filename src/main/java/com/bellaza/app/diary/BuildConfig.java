package com.bellaza.app.diary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bellaza.app.diary";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final boolean IS_BUILD_APP = false;
  public static final boolean IS_BUILD_HOST = true;
  public static final boolean IS_BUILD_SMALL = false;
}
