/*
 * Dialog that announces new gifts, with a message chosen by the type and the cash flag. Its see
 * button closes it and opens GiftsActivity for a result; its close button only dismisses it.
 */
package cn.torrebex.android.yhcapp.presenter

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.torrebex.android.yhcapp.R

/**
 * 获得新礼品的提示框，可直接查看礼品
 *
 * @param type [PAGE_NONE] 新礼品，[TYPE_NEW_EXPERIENCE] 新体验金
 * @param hasCashGift 新礼品中有现金类礼品
 */
class NewGiftDialog(private val owner: Context, type: Int, hasCashGift: Boolean) :
        Dialog(owner, R.style.MessageDialogTheme), View.OnClickListener {

    init {
        setContentView(R.layout.dialog_new_gift)
        (findViewById(R.id.tv_dialog_new_gift_message) as TextView).setText(when {
            type == TYPE_NEW_EXPERIENCE -> R.string.new_experience_cash_alert
            hasCashGift -> R.string.new_cash_gift_alert
            else -> R.string.new_gift_alert
        })
        findViewById<View>(R.id.bt_dialog_new_gift_see).setOnClickListener(this)
        findViewById<View>(R.id.bt_dialog_new_gift_close).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        dismiss()
        // The owner cast requires an Activity, and the result comes back under
        // MainActivity.REQUEST_CODE_GIFTS.
        if (v.id == R.id.bt_dialog_new_gift_see) {
            (owner as Activity).startActivityForResult(Intent(owner, GiftsActivity::class.java), MainActivity.REQUEST_CODE_GIFTS)
        }
    }

    companion object {
        const val PAGE_NONE = 0
        const val TYPE_NEW_EXPERIENCE = 1
    }
}
