/*
 * Turns a logout network failure into a RequestCallback failure carrying an error code and a
 * message.
 */
package cn.torrebex.android.yhcapp.callback

import cn.torrebex.android.yhcapp.net.NetworkError
import cn.torrebex.android.yhcapp.net.Response
import cn.torrebex.android.yhcapp.presenter.RequestCallback

class LogoutErrorListener(private val callback: RequestCallback) : Response.ErrorListener {
    override fun onErrorResponse(error: NetworkError) {
        val codeAndHint = NetModel.instance.parseNetworkError(error)
        // Uses the raw response body decoded as text, and falls back to the parsed hint only when
        // there is no body.
        val attach = if (null != error.resultBody) String(error.resultBody!!) else codeAndHint.second
        callback.onFailed(codeAndHint.first, attach)
    }
}
