package cn.torrebex.android.yhcapp.model.structures

/**
 * 推送消息，link 为点击后打开的链接
 */
data class Promotion(var id: String,
                     var title: String,
                     var content: String,
                     var link: String,
                     var isRead: Boolean,
                     var time: Long)
