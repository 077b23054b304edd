package cn.torrebex.android.yhcapp.model.structures

/**
 * 邀请的好友：手机号、是否已投资、注册时间
 */
data class FriendInvite(var phone: String, var active: Boolean, var time: Long)
