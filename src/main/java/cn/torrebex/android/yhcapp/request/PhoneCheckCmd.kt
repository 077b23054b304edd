/*
 * Asks whether a phone number is registered. The number is appended to the query string exactly as
 * passed, and packParams adds nothing.
 */
package cn.torrebex.android.yhcapp.request

import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.device.ApiConstant
import cn.torrebex.android.yhcapp.net.Response

/**
 * 查询手机号是否已注册
 */
class PhoneCheckCmd(phone: String, listener: RespondListener, errorListener: Response.ErrorListener) :
        Cmd(0, NetModel.phoneCheckLink + "?" + ApiConstant.cellphone + "=" + phone, listener, errorListener) {
    override fun packParams(params: HashMap<String, Any>): HashMap<String, Any> = params
}
