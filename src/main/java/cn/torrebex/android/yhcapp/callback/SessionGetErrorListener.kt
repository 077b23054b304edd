/*
 * Reports a network error as a failure on the wrapped RequestCallback.
 */
package cn.torrebex.android.yhcapp.callback

import cn.torrebex.android.yhcapp.net.NetworkError
import cn.torrebex.android.yhcapp.net.Response
import cn.torrebex.android.yhcapp.presenter.RequestCallback

class SessionGetErrorListener(private val callback: RequestCallback) : Response.ErrorListener {

    override fun onErrorResponse(error: NetworkError) {
        val errorMsg = NetModel.parseNetworkError(error)
        // A response body, when present, is decoded to a string and replaces the parsed message;
        // the parsed first value is passed either way.
        callback.onFailed(errorMsg.first, if (error.resultBody != null) String(error.resultBody!!) else errorMsg.second)
    }

}
