package cn.torrebex.android.yhcapp.model.structures

import java.math.BigDecimal

/**
 * 体验金汇总：已收收益、待收收益、金额
 */
data class AssetOverview(var sumHasInterest: BigDecimal, var sumWillInterest: BigDecimal, var count: Int)
