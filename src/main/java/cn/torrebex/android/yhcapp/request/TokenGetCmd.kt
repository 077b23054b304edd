/*
 * Exchanges the deal password for a token at NetModel.tokenLink; the password is the only
 * parameter packParams adds.
 */
package cn.torrebex.android.yhcapp.request

import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.device.ApiConstant
import cn.torrebex.android.yhcapp.net.Response

/**
 * 以交易密码换取令牌，之后的请求以令牌签名(tokenSign)
 */
class TokenGetCmd(private val password: String, listener: RespondListener, errorListener: Response.ErrorListener) :
        Cmd(1, NetModel.tokenLink, listener, errorListener) {
    override fun packParams(params: HashMap<String, Any>): HashMap<String, Any> {
        params[ApiConstant.password] = password
        return params
    }
}
