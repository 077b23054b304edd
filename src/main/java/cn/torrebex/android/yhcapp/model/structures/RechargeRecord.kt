package cn.torrebex.android.yhcapp.model.structures

import java.math.BigDecimal

/**
 * 充值记录
 */
data class RechargeRecord(var amount: BigDecimal, var time: Long, var state: String)
