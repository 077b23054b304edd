/*
 * Holds one investment product as mutable properties, with amounts and limits as Int and rates as
 * BigDecimal. giftId and defaultGiftId are declared in the body, so the data class's equals,
 * hashCode, toString and copy leave them out, and a copy starts with both at 0.
 */
package cn.torrebex.android.yhcapp.model.structures

import java.math.BigDecimal

/**
 * 投资产品
 *
 * @param restAmount 剩余可投金额
 * @param awardAmount 新手奖励的起投金额，-1 为非新手产品
 * @param isStarted 已开始销售
 */
data class Product(var id: String,
                   var title: String,
                   var startTime: Long,
                   var annualRate: BigDecimal,
                   var minInvest: Int,
                   var totalAmount: Int,
                   var period: Int,
                   var restAmount: Int,
                   var cornerName: String,
                   var state: ProductState,
                   var giftCount: Int,
                   var userLimit: Int,
                   var endTime: Long,
                   var accrueTime: String,
                   var repayWay: String,
                   var exitAccount: String,
                   var awardAmount: Int,
                   var giftName: String,
                   var allowExtraRate: Boolean,
                   var allowExtraCash: Boolean,
                   var protocolLink: String,
                   var extraRate: BigDecimal,
                   var isStarted: Boolean) {
    var giftId = 0
    var defaultGiftId = 0
}
