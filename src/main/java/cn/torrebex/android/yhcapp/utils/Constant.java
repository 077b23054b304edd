/*
 * Holds string constants for server responses: field names for version checks and for session and
 * token replies, the success result code, and error messages.
 */
package cn.torrebex.android.yhcapp.utils;

public class Constant {
    //时间戳
    public static final String FIELD_TIMES_STAMP = "timestamp";

    //api 版本和 Android 版本
    public static final String FIELD_ANDROID_APP_URL = "androidAppUrl";
    public static final String FIELD_API_VERSION = "apiVersion";
    public static final String FIELD_API_MIN_VERSION = "apiMinVersion";
    public static final String FIELD_ANDROID_VERSION = "androidVersion";
    public static final String FIELD_ANDROID_MIN_VERSION = "androidMinVersion";

    //后台返回的结果标志
    public static final String RESPONSE_TRANRESULT_OK = "000000000";
    /**
     * Message texts for a bad value and for a malformed structure; the second is paired with error
     * code 9901 below.
     */
    public static final String RESPONSE_INCORRECT_VALUE = "返回数据错误!";

    public static final String RESPONSE_ERROR_XML = "返回数据结构错误！";
    public static final String RESPONSE_ERROR_CODE_XML = "9901";

    //会话和令牌请求返回的字段
    public static final String SESSION_GET_IN_SESSION_ID = "sessionId";
    public static final String TOKEN_GET_IN_MESSAGE = "token";
}
