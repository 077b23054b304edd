/*
 * Sends a login to NetModel.loginLink. packParams puts the phone under ApiConstant.cellphone and
 * the password under ApiConstant.password, overwriting any entries already under those keys.
 */
package cn.torrebex.android.yhcapp.request

import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.device.ApiConstant
import cn.torrebex.android.yhcapp.net.Response

/**
 * 手机号和登录密码登录
 */
class LoginCmd(private val phone: String, private val password: String,
               listener: RespondListener, errorListener: Response.ErrorListener) :
        Cmd(1, NetModel.loginLink, listener, errorListener) {
    override fun packParams(params: HashMap<String, Any>): HashMap<String, Any> {
        params[ApiConstant.cellphone] = phone
        params[ApiConstant.password] = password
        return params
    }
}
