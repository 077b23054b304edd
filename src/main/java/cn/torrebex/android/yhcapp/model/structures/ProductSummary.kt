package cn.torrebex.android.yhcapp.model.structures

/**
 * 产品概要
 */
class ProductSummary
