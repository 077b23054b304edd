package cn.torrebex.android.yhcapp.net;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "cn.torrebex.android.yhcapp.net";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final boolean DEVELOP_MODE = false;
    public static final boolean LOGGING_MODE = false;
}
