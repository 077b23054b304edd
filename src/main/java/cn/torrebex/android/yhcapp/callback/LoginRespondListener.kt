/*
 * Forwards a successful login reply to the RequestCallback, marking the shared NetModel connected
 * before the reply is cast.
 */
package cn.torrebex.android.yhcapp.callback

import cn.torrebex.android.yhcapp.request.RespondListener
import cn.torrebex.android.yhcapp.presenter.RequestCallback
import org.json.JSONObject

class LoginRespondListener(private val callback: RequestCallback) : RespondListener {
    override fun onProgress(percent: Int) {

    }

    override fun onRespond(respond: Any) {
        NetModel.instance.isConnected = true
        // If respond is not a JSONObject, the cast throws after isConnected is already true.
        val response = respond as JSONObject
        callback.onSuccess(response)
    }
}
