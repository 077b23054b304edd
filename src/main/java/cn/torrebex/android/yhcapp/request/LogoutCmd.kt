/*
 * Sends the logout request to NetModel.logoutLink with no parameters of its own; packParams
 * returns the map untouched.
 */
package cn.torrebex.android.yhcapp.request

import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.device.ApiConstant
import cn.torrebex.android.yhcapp.net.Response

/**
 * 安全退出
 */
class LogoutCmd(listener: RespondListener, errorListener: Response.ErrorListener) :
        Cmd(1, NetModel.logoutLink, listener, errorListener) {
    override fun packParams(params: HashMap<String, Any>): HashMap<String, Any> = params
}
