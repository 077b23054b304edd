/*
 * Builds the deal password request for NetModel.dealPasswordLink, putting the mode and each
 * non-empty field into the parameters.
 */
package cn.torrebex.android.yhcapp.request

import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.device.ApiConstant
import cn.torrebex.android.yhcapp.net.Response

/**
 * 交易密码：mode 0 发送验证码，1 设置，2 凭验证码重置，3 验证姓名和身份证号。只发送已填写的字段。
 */
class DealPasswordCmd(private val mode: Int, private val password: String, private val verify: String,
                      private val name: String, private val idCard: String,
                      listener: RespondListener, errorListener: Response.ErrorListener) :
        Cmd(1, NetModel.dealPasswordLink, listener, errorListener) {
    override fun packParams(params: HashMap<String, Any>): HashMap<String, Any> {
        // The mode is always sent. For example, mode 3 with an empty password and verify code
        // sends only the mode, real name and id card.
        params[ApiConstant.modeKey] = mode
        if (password.isNotEmpty()) params[ApiConstant.password] = password
        if (verify.isNotEmpty()) params[ApiConstant.code] = verify
        if (name.isNotEmpty()) params[ApiConstant.ParamKeys.realName] = name
        if (idCard.isNotEmpty()) params[ApiConstant.idCard] = idCard
        return params
    }
}
