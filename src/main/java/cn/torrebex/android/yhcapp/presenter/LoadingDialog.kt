/*
 * A non-cancelable dialog that inflates dialog_loading and sets its text view to the string
 * resource textId when constructed.
 */
package cn.torrebex.android.yhcapp.presenter

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import cn.torrebex.android.yhcapp.R

/**
 * 请求进行中的等待框，显示一行提示文字
 */
class LoadingDialog(context: Context, textId: Int) : Dialog(context, R.style.MessageDialogTheme) {
    init {
        setContentView(R.layout.dialog_loading)
        setCancelable(false)
        (findViewById(R.id.tv_dialog_loading) as TextView).setText(textId)
    }
}
