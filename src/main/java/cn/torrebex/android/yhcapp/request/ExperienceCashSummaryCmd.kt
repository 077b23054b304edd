/*
 * Requests the experience cash summary. The link ends in an empty query, and packParams hands back
 * the parameter map unchanged.
 */
package cn.torrebex.android.yhcapp.request

import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.device.ApiConstant
import cn.torrebex.android.yhcapp.net.Response

/**
 * 体验金汇总
 */
class ExperienceCashSummaryCmd(listener: RespondListener, errorListener: Response.ErrorListener) :
        Cmd(0, NetModel.experienceCashSummaryLink + "?", listener, errorListener) {
    override fun packParams(params: HashMap<String, Any>): HashMap<String, Any> = params
}
