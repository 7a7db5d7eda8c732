package com.welroro.ambeaartistuti;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.welroro.ramdevpirhelo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "RamdevpirHelo";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.1";
  // Fields from build type: release
  // Fields from the variant
  public static final int FLAVOR_ID = 2;
}
