package cn.torrebex.android.yhcapp.model.structures

import java.math.BigDecimal

/**
 * 用户的投资记录
 *
 * @param abortDate 流标日期
 */
data class InvestRecord(var id: String,
                        var title: String,
                        var investAmount: Int,
                        var incomeAmount: BigDecimal,
                        var investDate: Long,
                        var endDate: Long,
                        var abortDate: Long,
                        var state: InvestState,
                        var stateText: String)
