package cn.torrebex.android.yhcapp.model.structures

/**
 * 消息中心的消息
 */
data class Message(var id: String,
                   var title: String,
                   var content: String,
                   var time: Long,
                   var isRead: Boolean,
                   var link: String)
