/*
 * Turns a NetworkError into one RequestCallback.onFailed call. It uses the pair parsed by
 * NetModel, but prefers the raw response body as the message text.
 */
package cn.torrebex.android.yhcapp.callback

import cn.torrebex.android.yhcapp.net.NetworkError
import cn.torrebex.android.yhcapp.net.Response
import cn.torrebex.android.yhcapp.presenter.RequestCallback

/**
 * 新用户校验错误响应
 *
 * @param callback 回调接口
 */
class RequestNewUserCheckErrorListener(private val callback: RequestCallback) : Response.ErrorListener {

    /**
     * [Response.ErrorListener.onErrorResponse]
     * @param error 错误对象
     */
    override fun onErrorResponse(error: NetworkError) {
        // The pair's first item goes to onFailed unchanged. Its second item is only used as
        // fallback text.
        val errorInfo = NetModel.instance.parseNetworkError(error)
        // A non-null body is decoded as UTF-8 and replaces the parsed text, so an empty body
        // yields empty text. Only a null body falls back to errorInfo.second.
        val errorText = error.resultBody?.toString(Charsets.UTF_8) ?: errorInfo.second
        callback.onFailed(errorInfo.first, errorText)
    }
}
