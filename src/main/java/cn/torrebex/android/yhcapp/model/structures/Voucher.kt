package cn.torrebex.android.yhcapp.model.structures

import java.math.BigDecimal

/**
 * 体验金
 */
data class Voucher(var id: String,
                   var name: String,
                   var amount: Int,
                   var interest: BigDecimal,
                   var time: Long,
                   var state: Int,
                   var stateText: String)
