package cn.torrebex.android.yhcapp.model.structures

/**
 * 产品的投资记录：投资人手机号、金额、时间；手机号为空的一项是表头
 */
data class InvestHistory(var id: String, var mobile: String, var amount: Int, var time: Long)
