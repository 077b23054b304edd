/*
 * Reports a failed register request to the RequestCallback via onFailed with a code and message.
 */
package cn.torrebex.android.yhcapp.callback

import cn.torrebex.android.yhcapp.net.NetworkError
import cn.torrebex.android.yhcapp.net.Response
import cn.torrebex.android.yhcapp.presenter.RequestCallback

/**
 * error listener
 */

class RegisterErrorListener(private val mCallback: RequestCallback) : Response.ErrorListener {

    override fun onErrorResponse(error: NetworkError) {
        val code_msg = NetModel.parseNetworkError(error)
        // When the server's result body is present, it is sent instead of the message parsed from
        // the error.
        val msg = if (error.resultBody != null)
            String(error.resultBody)
        else
            code_msg.second
        mCallback.onFailed(code_msg.first, msg)
    }
}
