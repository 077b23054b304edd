package cn.torrebex.android.yhcapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.torrebex.android.yhcapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wandoujia";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "2.2.2";
  public static final boolean ENABLE_LOGGING = false;
  public static final boolean ENABLE_CRASH_REPORT = false;
}
