/*
 * Network error carrying a code and a message, both stored as given, used by the protocol commands
 * when a reply cannot be used.
 */
package cn.torrebex.android.yhcapp.model.procotol;

import cn.torrebex.android.yhcapp.net.NetworkError;

public class CmdError extends NetworkError {

    private String mErrorCode = null;
    private String mErrorMessage = null;

    public CmdError(String errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getmErrorMessage() {
        return mErrorMessage;
    }

}
