/*
 * Adapts a RespondListener to a RequestCallback. Each response is handed to onSuccess as a
 * JSONObject, and progress updates are ignored.
 */
package cn.torrebex.android.yhcapp.callback

import cn.torrebex.android.yhcapp.request.RespondListener
import cn.torrebex.android.yhcapp.presenter.RequestCallback
import org.json.JSONObject

/**
 * 设置/修改交易密码接口鉴权数据响应
 * @param callback 回调接口
 */
class RequestModifyDealPasswordRespondListener(private val callback: RequestCallback) : RespondListener {

    override fun onProgress(percent: Int) {

    }

    override fun onRespond(respond: Any) {
        // The respond value must be a JSONObject. Any other type makes the cast throw, and
        // onSuccess is not called.
        callback.onSuccess(respond as JSONObject)
    }

}
