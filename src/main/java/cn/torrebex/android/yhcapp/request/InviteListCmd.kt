/*
 * Requests one page of invited friends, with start and number written into the URL query; start 0
 * and number 10 append those two pairs. packParams adds nothing.
 */
package cn.torrebex.android.yhcapp.request

import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.device.ApiConstant
import cn.torrebex.android.yhcapp.net.Response

/**
 * 邀请的好友列表，分页
 */
class InviteListCmd(start: Int, number: Int, listener: RespondListener, errorListener: Response.ErrorListener) :
        Cmd(0, NetModel.inviteListLink + "?" + ApiConstant.startKey + "=" + start + "&" + ApiConstant.numberKey + "=" + number,
                listener, errorListener) {
    override fun packParams(params: HashMap<String, Any>): HashMap<String, Any> = params
}
