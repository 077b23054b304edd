/*
 * Forwards each new-user check response to RequestCallback.onSuccess as a JSONObject. Progress
 * updates are dropped.
 */
package cn.torrebex.android.yhcapp.callback

import cn.torrebex.android.yhcapp.request.RespondListener
import cn.torrebex.android.yhcapp.presenter.RequestCallback
import org.json.JSONObject

/**
 * 新用户校验响应
 * @param callback 回调接口
 */
class RequestNewUserCheckRespondListener(private val callback: RequestCallback) : RespondListener {

    override fun onProgress(percent: Int) {

    }

    override fun onRespond(respond: Any) {
        // A respond value that is not a JSONObject makes this cast throw before the callback is
        // reached.
        callback.onSuccess(respond as JSONObject)
    }

}
