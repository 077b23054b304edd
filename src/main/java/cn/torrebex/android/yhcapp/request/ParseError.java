package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.net.NetworkError;

/**
 * A response that arrived but could not be parsed: carries an error code and its message.
 */
public class ParseError extends NetworkError {
    public final int code;

    public ParseError(int code, String message) {
        super(message);
        this.code = code;
    }
}
