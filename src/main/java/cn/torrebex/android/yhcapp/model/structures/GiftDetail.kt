package cn.torrebex.android.yhcapp.model.structures

/**
 * 礼品详情
 */
class GiftDetail
