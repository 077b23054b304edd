/*
 * Requests the invite summary from NetModel.inviteSummaryLink with an empty query; packParams
 * returns the given map unchanged.
 */
package cn.torrebex.android.yhcapp.request

import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.device.ApiConstant
import cn.torrebex.android.yhcapp.net.Response

/**
 * 邀请好友汇总
 */
class InviteSummaryCmd(listener: RespondListener, errorListener: Response.ErrorListener) :
        Cmd(0, NetModel.inviteSummaryLink + "?", listener, errorListener) {
    override fun packParams(params: HashMap<String, Any>): HashMap<String, Any> = params
}
