/*
 * Fetches push messages newer than the stored request time, posts each new unread one as a system
 * notification, and records what was shown. NetModel answers are appended to
 * AppDataStore.promotions, and only the entries past the old list size are examined. Shown ids and
 * the newest message time go back to StorageModel, so the next run starts from that time and skips
 * ids already notified.
 */
package cn.torrebex.android.yhcapp.presenter

import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.callback.AppDataStore
import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.callback.StorageModel
import org.json.JSONObject

/**
 * 获取上次之后的新推送消息并显示为通知；点击通知以消息的链接为 action 打开应用
 */
class MessageIntentService : IntentService("MessageIntentService") {

    override fun onHandleIntent(intent: Intent?) {
        val appContext = applicationContext
        NetModel.requestNotificationList(StorageModel.instance.notificationRequestTime, object : RequestCallback {
            override fun onSuccess(response: JSONObject) {
                // The size before appending marks where the new entries start: with 5 stored and 3
                // appended, drop(5) yields just the 3 new ones.
                val start = AppDataStore.promotions.size
                AppDataStore.appendPromotions(response)
                val shownIds = StorageModel.instance.notificationList.toMutableList()
                var latestTime = StorageModel.instance.notificationRequestTime
                for (promotion in AppDataStore.promotions.drop(start)) {
                    // The time advances over every new entry, read or not; a stored 100 with new
                    // times 120 and 90 leaves 120.
                    if (promotion.time > latestTime) latestTime = promotion.time
                    // Each id is added to shownIds at once, so a duplicate within the same answer
                    // is also skipped.
                    if (promotion.isRead || shownIds.contains(promotion.id)) continue
                    shownIds.add(promotion.id)
                    notify(appContext, promotion.id.hashCode(), promotion.title, promotion.content, promotion.link)
                }
                // Saved as one ';'-joined string, with empty ids dropped.
                StorageModel.instance.setNotificationList(shownIds.filter { it.isNotEmpty() }.joinToString(";"))
                StorageModel.instance.notificationRequestTime = latestTime
            }

            override fun onFailed(code: Int, errorMsg: String) {
            }
        })
    }

    private fun notify(context: Context, id: Int, title: String, content: String, link: String) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.message_center), NotificationManager.IMPORTANCE_DEFAULT))
            Notification.Builder(context, CHANNEL_ID)
        } else {
            Notification.Builder(context)
        }
        // The link travels as the intent action, and the request code is the notification id, so
        // each notification keeps its own PendingIntent.
        val open = Intent(context, SplashActivity::class.java).setAction(link)
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open, flags))
        manager.notify(id, builder.build())
    }

    companion object {
        private const val CHANNEL_ID = "messages"

        /** 启动本服务的广播 action */
        @JvmStatic
        fun action(): String = "cn.torrebex.android.yhcapp.action.MESSAGE"
    }
}
