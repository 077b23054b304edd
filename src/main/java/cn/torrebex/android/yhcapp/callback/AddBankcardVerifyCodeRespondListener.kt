/*
 * Forwards a successful bank-card verification-code response to the supplied RequestCallback as a
 * JSON object.
 */
package cn.torrebex.android.yhcapp.callback

import cn.torrebex.android.yhcapp.presenter.RequestCallback
import cn.torrebex.android.yhcapp.request.RespondListener
import org.json.JSONObject

class AddBankcardVerifyCodeRespondListener(private val callback: RequestCallback): RespondListener {
    override fun onProgress(percent: Int) {}

    override fun onRespond(respond: Any) {
        // Respond must be a JSONObject, since any other type throws ClassCastException here.
        callback.onSuccess(respond as JSONObject)
    }
}
