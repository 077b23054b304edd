/*
 * Sends a withdrawal to NetModel.cashLink. The amount goes into the parameters as the BigDecimal
 * itself, not as a formatted string.
 */
package cn.torrebex.android.yhcapp.request

import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.device.ApiConstant
import cn.torrebex.android.yhcapp.net.Response
import java.math.BigDecimal

/**
 * 提现到绑定的银行卡
 */
class WithdrawCmd(private val amount: BigDecimal, listener: RespondListener, errorListener: Response.ErrorListener) :
        Cmd(1, NetModel.cashLink, listener, errorListener) {
    override fun packParams(params: HashMap<String, Any>): HashMap<String, Any> {
        params[ApiConstant.amount] = amount
        return params
    }
}
