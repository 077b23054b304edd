package cn.torrebex.android.yhcapp.model.structures

import java.math.BigDecimal

/**
 * 资产：总资产、可用余额、冻结金额、定期金额、已收利息、待收利息
 */
data class Balance(var assets: BigDecimal,
                   var amount: BigDecimal,
                   var blockedAmount: BigDecimal,
                   var termAmount: BigDecimal,
                   var repaidInterest: BigDecimal,
                   var unRepaidInterest: BigDecimal)
