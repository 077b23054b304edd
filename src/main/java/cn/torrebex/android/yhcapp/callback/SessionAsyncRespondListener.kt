/*
 * Marks NetModel connected, then hands each response to onSuccess as a JSONObject; progress is
 * ignored.
 */
package cn.torrebex.android.yhcapp.callback

import cn.torrebex.android.yhcapp.request.RespondListener
import cn.torrebex.android.yhcapp.presenter.RequestCallback
import org.json.JSONObject

/**
 * asynchronous respond
 */


class SessionAsyncRespondListener(private val mCallback: RequestCallback) : RespondListener {

    override fun onProgress(percent: Int) {

    }

    override fun onRespond(respond: Any) {
        // Set before the cast, so the flag stays true even if the cast throws.
        NetModel.instance.isConnected = true
        mCallback.onSuccess(respond as JSONObject)
    }
}
