/*
 * Marks one message read by sending its id under ApiConstant.id to NetModel.messageReadLink; no
 * other parameter is added.
 */
package cn.torrebex.android.yhcapp.request

import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.device.ApiConstant
import cn.torrebex.android.yhcapp.net.Response

/**
 * 标记消息已读
 */
class MessageReadCmd(private val id: String, listener: RespondListener, errorListener: Response.ErrorListener) :
        Cmd(1, NetModel.messageReadLink, listener, errorListener) {
    override fun packParams(params: HashMap<String, Any>): HashMap<String, Any> {
        params[ApiConstant.id] = id
        return params
    }
}
