/*
 * Message dialog built from a MessageType: the type decides whether cancel is shown and which
 * default text appears, and setMessage can replace that text later. Either button dismisses the
 * dialog and then reports to the ResultListener.
 */
package cn.torrebex.android.yhcapp.presenter

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.model.structures.MessageType

/**
 * 操作结果和确认提示框：确认与取消两个按钮，只需知晓结果的类型只有确认按钮。
 */
class ResultDialog(context: Context, type: MessageType, private val listener: ResultListener) :
        Dialog(context, R.style.MessageDialogTheme), View.OnClickListener {

    interface ResultListener {
        fun onConfirm()

        fun onCancel()
    }

    /**
     * Kept as a field so setMessage can change the text after construction.
     */
    private val tvMessage: TextView

    init {
        setContentView(R.layout.dialog_result)
        tvMessage = findViewById(R.id.tv_dialog_result_message) as TextView
        val btConfirm = findViewById(R.id.bt_dialog_result_confirm) as Button
        val btCancel = findViewById(R.id.bt_dialog_result_cancel) as Button
        btConfirm.setOnClickListener(this)
        btCancel.setOnClickListener(this)
        // These four types only inform, so their cancel button is hidden and only confirm remains.
        when (type) {
            MessageType.PRESENT_RECEIVE, MessageType.SHARE_NO_APP, MessageType.CASH_RECEIVE,
            MessageType.WITHDRAW_BALANCE_SHORT -> btCancel.visibility = View.GONE
            else -> {}
        }
        // Types missing from MESSAGES keep the layout's text until setMessage is called.
        MESSAGES[type]?.let { tvMessage.setText(it) }
    }

    fun setMessage(message: String) {
        tvMessage.text = message
    }

    override fun onClick(v: View) {
        // Dismiss happens before the callback, and any click that is not on confirm counts as
        // cancel. Within this class, only these buttons reach the listener.
        dismiss()
        if (v.id == R.id.bt_dialog_result_confirm) listener.onConfirm() else listener.onCancel()
    }

    companion object {
        /** 调用方不另行设置提示文字的类型的默认文字 */
        private val MESSAGES = mapOf(
                MessageType.REAL_NAME_CERTIFICATE to R.string.alert_real_name_certificate,
                MessageType.TRADER_PASSWORD_SETTING_ALERT to R.string.alert_deal_password_setting,
                MessageType.SHARE_NO_APP to R.string.alert_share_no_app,
                MessageType.PRODUCT_END to R.string.alert_product_end,
                MessageType.ACCOUNT_BALANCE_SHORT to R.string.alert_account_balance_short,
                MessageType.CASH_RECEIVE to R.string.alert_cash_receive,
                MessageType.WITHDRAW_BALANCE_SHORT to R.string.alert_withdraw_balance_short)
    }
}
