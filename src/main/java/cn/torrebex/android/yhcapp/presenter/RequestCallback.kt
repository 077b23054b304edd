package cn.torrebex.android.yhcapp.presenter

import org.json.JSONObject

/**
 * Result of a request made through NetModel: the parsed JSON answer, or the error code and message.
 */
interface RequestCallback {
    fun onSuccess(response: JSONObject)

    fun onFailed(code: Int, errorMsg: String)
}
