/*
 * Handles the password recovery reply by marking the network connected and passing the JSON result
 * to the callback.
 */
package cn.torrebex.android.yhcapp.callback

import cn.torrebex.android.yhcapp.request.RespondListener
import cn.torrebex.android.yhcapp.presenter.RequestCallback
import org.json.JSONObject

/**
 *
 * 找回密码
 */
class FindPasswordRespondListener(private val callback: RequestCallback) : RespondListener {

    override fun onProgress(percent: Int) {
    }

    override fun onRespond(respond: Any) {
        NetModel.isConnected = true
        // The cast throws if the reply is not a JSONObject.
        callback.onSuccess(respond as JSONObject)
    }
}
