/*
 * Reports each network error to the callback as a failure, preferring the raw response body over
 * the parsed message.
 */
package cn.torrebex.android.yhcapp.callback

import cn.torrebex.android.yhcapp.net.NetworkError
import cn.torrebex.android.yhcapp.net.Response
import cn.torrebex.android.yhcapp.presenter.RequestCallback

class WithdrawRecordErrorListener(
        private val callback: RequestCallback) : Response.ErrorListener {

    override fun onErrorResponse(error: NetworkError) {
        val net = NetModel.parseNetworkError(error)
        // The body bytes are decoded with the platform default charset; a null body uses the
        // parsed message.
        val msg = if (error.resultBody != null) String(error.resultBody!!) else net.second
        callback.onFailed(net.first, msg)
    }
}
