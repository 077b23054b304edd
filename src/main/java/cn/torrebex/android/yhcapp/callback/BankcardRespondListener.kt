/*
 * Adapts RespondListener to RequestCallback, dropping progress updates and passing each response
 * on as a JSONObject.
 */
package cn.torrebex.android.yhcapp.callback

import cn.torrebex.android.yhcapp.request.RespondListener
import cn.torrebex.android.yhcapp.presenter.RequestCallback
import org.json.JSONObject

class BankcardRespondListener(private val callback: RequestCallback) : RespondListener {
    override fun onProgress(percent: Int) {
    }

    override fun onRespond(respond: Any) {
        // A non-JSONObject response throws ClassCastException here.
        callback.onSuccess(respond as JSONObject)
    }
}
