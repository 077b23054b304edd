/*
 * Handles a session response by storing its session id in NetModel before passing the JSON on, so
 * the callback already sees the new id.
 */
package cn.torrebex.android.yhcapp.callback

import cn.torrebex.android.yhcapp.presenter.RequestCallback
import cn.torrebex.android.yhcapp.utils.Constant
import cn.torrebex.android.yhcapp.request.RespondListener
import org.json.JSONObject

class SessionGetRespondListener(private val callback: RequestCallback) : RespondListener {

    override fun onProgress(percent: Int) {}

    override fun onRespond(respond: Any) {
        // Responses must be a JSONObject; anything else throws ClassCastException.
        val json = (respond as JSONObject)
        NetModel.sessionId = json.optString(Constant.SESSION_GET_IN_SESSION_ID)
        callback.onSuccess(json)
    }

}
