/*
 * Maps a network error onto the wrapped RequestCallback's onFailed, passing NetModel's parsed
 * value and a message.
 */
package cn.torrebex.android.yhcapp.callback

import cn.torrebex.android.yhcapp.net.NetworkError
import cn.torrebex.android.yhcapp.net.Response
import cn.torrebex.android.yhcapp.presenter.RequestCallback

class InvestRecordErrorListener(private val callback: RequestCallback):Response.ErrorListener {
    override fun onErrorResponse(error: NetworkError) {
        // The first value is forwarded untouched, and the second is the message used when no body
        // exists.
        val rs = NetModel.parseNetworkError(error)
        // A non-null result body, decoded from bytes as UTF-8, overwrites this value before
        // onFailed runs.
        var errorInfo = rs.second
        // the server's response body, when present, replaces the generic message
        if(error.resultBody!=null) errorInfo = String(error.resultBody!!)
        callback.onFailed(rs.first,errorInfo)
    }
}
