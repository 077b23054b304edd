package cn.torrebex.android.yhcapp.model.structures

import java.math.BigDecimal

/**
 * 邀请好友汇总：佣金、邀请人数、投资人数
 */
data class AssetInfo(var amount: BigDecimal, var inviteCount: Int, var investCount: Int, var totalAmount: Int)
