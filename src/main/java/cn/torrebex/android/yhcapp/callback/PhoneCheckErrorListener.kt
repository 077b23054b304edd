/*
 * Reports a failed request to the callback, using the raw response body as the message when
 * present.
 */
package cn.torrebex.android.yhcapp.callback

import cn.torrebex.android.yhcapp.net.NetworkError
import cn.torrebex.android.yhcapp.net.Response
import cn.torrebex.android.yhcapp.presenter.RequestCallback

class PhoneCheckErrorListener(private val callback: RequestCallback): Response.ErrorListener {

    override fun onErrorResponse(error: NetworkError) {
        val errorCodeMsg = NetModel.instance.parseNetworkError(error)
        // The code from parseNetworkError is always passed; only the message text switches.
        val errorInfo = if(error.resultBody != null) {
            String(error.resultBody!!)
        } else {
            errorCodeMsg.second
        }
        callback.onFailed(errorCodeMsg.first, errorInfo)
    }
}
