/*
 * On a token response, stores the token in NetModel and then starts the new-user check request
 * with the same callback.
 */
package cn.torrebex.android.yhcapp.callback

import cn.torrebex.android.yhcapp.utils.Constant
import cn.torrebex.android.yhcapp.presenter.RequestCallback
import cn.torrebex.android.yhcapp.request.RespondListener
import org.json.JSONObject

class TokenGetRespondListener(private val callback: RequestCallback) : RespondListener {

    override fun onProgress(percent: Int) {}

    override fun onRespond(respond: Any) {
        // org.json's getString throws when the key is absent, so no token is stored and the
        // new-user check request is never made.
        NetModel.token = (respond as JSONObject).getString(Constant.TOKEN_GET_IN_MESSAGE)
        // The callback gets no onSuccess here; it is handed on to the new-user check request
        // instead.
        NetModel.requestNewUserCheck(callback)
    }

}
