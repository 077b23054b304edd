package cn.torrebex.android.yhcapp.model.structures

import java.math.BigDecimal
import java.util.Date

/**
 * 资金明细的一项
 */
data class BalanceItem(var amount: BigDecimal, var note: String, var date: Date)
