package cn.torrebex.android.yhcapp.model.structures

/**
 * 分享内容
 */
data class ShareInfo(var title: String, var summary: String, var imageLink: String, var link: String)
