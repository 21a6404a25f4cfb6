package com.bellaza.infashion;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bellaza.infashion";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "develop";
  public static final int VERSION_CODE = 125;
  public static final String VERSION_NAME = "3.4.11";

  public static final boolean IS_BUILD_APP = false;
  public static final boolean IS_BUILD_HOST = true;
  public static final boolean IS_BUILD_SMALL = false;
}
