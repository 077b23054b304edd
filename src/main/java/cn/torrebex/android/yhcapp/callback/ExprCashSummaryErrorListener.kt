/*
 * Reports a network error to the callback as a failure, preferring the raw response body over the
 * parsed message.
 */
package cn.torrebex.android.yhcapp.callback

import cn.torrebex.android.yhcapp.net.NetworkError
import cn.torrebex.android.yhcapp.net.Response
import cn.torrebex.android.yhcapp.presenter.RequestCallback

class ExprCashSummaryErrorListener(private val callback: RequestCallback) : Response.ErrorListener {
    override fun onErrorResponse(error: NetworkError) {
        val response = NetModel.parseNetworkError(error)
        val result = error.resultBody
        // When the error carries a body, the decoded body replaces the second element of the
        // parsed pair.
        callback.onFailed(response.first, if (result != null) String(result) else response.second)
    }
}
