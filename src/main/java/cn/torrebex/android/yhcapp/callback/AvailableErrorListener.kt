/*
 * Converts a NetworkError into a single onFailed call on the wrapped RequestCallback, with a code
 * and a message.
 */
package cn.torrebex.android.yhcapp.callback

import cn.torrebex.android.yhcapp.net.NetworkError
import cn.torrebex.android.yhcapp.net.Response
import cn.torrebex.android.yhcapp.presenter.RequestCallback

class AvailableErrorListener(private val callback: RequestCallback) : Response.ErrorListener {
    override fun onErrorResponse(error: NetworkError) {
        // parseNetworkError supplies the code in first and a fallback message in second, used when
        // resultBody is not a ByteArray.
        val errorInfo = NetModel.parseNetworkError(error)
        // The server's response body, when present, is passed on as the message
        val bodyStr = if (error.resultBody is ByteArray) String(error.resultBody, Charsets.UTF_8) else errorInfo.second
        callback.onFailed(errorInfo.first, bodyStr)
    }
}
