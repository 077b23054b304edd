/*
 * Turns a failed request into a short Toast. Code 0 gives the network-error text and 403 the
 * session-lost text. Any other code gives the message parsed from the JSON body, or the
 * unknown-error text when that message is empty or the body is not JSON. On 403 it also
 * disconnects NetModel, blanks the stored session id and opens LoginActivity. Without a context
 * nothing happens.
 */
package cn.torrebex.android.yhcapp.presenter

import android.content.Context
import android.content.Intent
import android.widget.Toast
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.callback.AppDataStore
import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.callback.StorageModel
import org.json.JSONException
import org.json.JSONObject

/**
 * 请求失败的统一处理：提示服务器返回的信息或网络错误；403 时登录已失效，清除会话并打开登录页。
 */
object ErrorHandler {
    /** 提示方式：以 Toast 提示，调用方唯一使用的方式 */
    @JvmStatic
    fun defaultMode(): Int = 0

    @JvmStatic
    fun handleError(code: Int, errMsg: String, context: Context?) {
        handle(code, errMsg, context, defaultMode())
    }

    /**
     * @param code HTTP 状态码，0 表示没有应答
     * @param errMsg 应答的内容(JSON 中的 message)或错误描述
     * @param mode 提示方式，见 [defaultMode]
     */
    @JvmStatic
    fun handle(code: Int, errMsg: String, context: Context?, mode: Int) {
        if (context == null) return
        // Example: code 500 with a plain-text body makes parseMessage return "", so the
        // unknown-error string is shown.
        val text = when (code) {
            0 -> context.getString(R.string.network_error)
            403 -> context.getString(R.string.session_lost)
            else -> parseMessage(errMsg).ifEmpty { context.getString(R.string.unknown_error) }
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        if (code == 403) {
            NetModel.disConnect()
            StorageModel.instance.setSessionId("")
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    private fun parseMessage(errMsg: String): String {
        // Only JSONException is caught; it maps to "", which the ifEmpty fallback in handle
        // replaces.
        return try {
            AppDataStore.parseMessage(JSONObject(errMsg))
        } catch (e: JSONException) {
            ""
        }
    }
}
