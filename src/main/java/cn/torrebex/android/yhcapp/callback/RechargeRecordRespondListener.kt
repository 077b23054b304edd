/*
 * Forwards each response to the callback's onSuccess as a JSONObject; progress reports are
 * dropped.
 */
package cn.torrebex.android.yhcapp.callback

import cn.torrebex.android.yhcapp.request.RespondListener
import cn.torrebex.android.yhcapp.presenter.RequestCallback
import org.json.JSONObject

/**
 * 成功后的回调函数
 */

class RechargeRecordRespondListener(private val mCallback: RequestCallback) : RespondListener {

    override fun onProgress(percent: Int) {

    }

    override fun onRespond(respond: Any) {
        // A response that is not a JSONObject throws ClassCastException here.
        mCallback.onSuccess(respond as JSONObject)
    }
}
