package cn.torrebex.android.yhcapp.model.structures

/**
 * 资金明细的季度
 */
data class Quarter(var year: Int, var startMonth: Int, var endMonth: Int)
