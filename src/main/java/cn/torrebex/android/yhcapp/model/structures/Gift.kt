/*
 * Holds one gift record as mutable properties. cashValue, flowAmount and voucherName are declared
 * in the body, so equals, hashCode, toString and copy ignore them; they start at 0, zero or empty.
 */
package cn.torrebex.android.yhcapp.model.structures

import java.math.BigDecimal

/**
 * 礼品（加息券、现金券、体验金、流量、实物）
 *
 * @param status 领取状态
 * @param note 使用限制说明
 * @param available 可用
 */
data class Gift(var giftId: String,
                var type: GiftType,
                var title: String,
                var amount: BigDecimal,
                var period: Int,
                var effectiveDay: Long,
                var startTime: Long,
                var endTime: Long,
                var annualRate: BigDecimal,
                var status: Int,
                var note: String?,
                var minLimit: Int,
                var maxLimit: Int,
                var origin: String,
                var available: Boolean) {
    var cashValue = 0
    var flowAmount: BigDecimal = BigDecimal.ZERO
    var voucherName = ""
}
