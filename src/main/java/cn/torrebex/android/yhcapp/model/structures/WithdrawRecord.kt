package cn.torrebex.android.yhcapp.model.structures

import java.math.BigDecimal

/**
 * 提现记录
 */
data class WithdrawRecord(var amount: BigDecimal, var time: Long, var state: String)
