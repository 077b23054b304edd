/*
 * Starts MessageIntentService when a broadcast whose action equals MessageIntentService.action()
 * arrives; broadcasts with any other action, including a null one, are ignored.
 */
package cn.torrebex.android.yhcapp.presenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 收到 [MessageIntentService.action] 广播时启动消息服务
 */
class MessageServiceReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == MessageIntentService.action()) {
            context.startService(Intent(context, MessageIntentService::class.java))
        }
    }
}
