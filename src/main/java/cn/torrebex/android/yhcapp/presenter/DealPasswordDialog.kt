/*
 * Dialog that asks for the deal password. It inflates DealPasswordView, shows amountText, and
 * serves as the view's click listener and the keyboard's input listener. Each change in the typed
 * length fills that many digit boxes with a dot. When all digits are in, the dialog dismisses
 * itself and passes the password to listener. The forget-password link closes the dialog and opens
 * RealNameCertificateActivity with a source extra naming the withdraw-forget case.
 */
package cn.torrebex.android.yhcapp.presenter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.torrebex.android.passwordkeyboard.PasswordKeyboardView
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.model.structures.ResultType
import cn.torrebex.android.yhcapp.view.DealPasswordView
import org.mvpro.presenter.IPresenter

/**
 * 输入交易密码：显示金额，键盘输入6位数字后交给 listener；忘记密码时先验证身份再重置
 */
class DealPasswordDialog(context: Context, private val amountText: String, private val listener: OnPasswordListener)
    : Dialog(context, R.style.MessageDialogTheme), IPresenter<DealPasswordView>, View.OnClickListener,
        PasswordKeyboardView.OnPasswordInputListener {

    /** Receives the deal password once all its digits are typed. */
    interface OnPasswordListener {
        fun onPassword(password: String)
    }

    val view = DealPasswordView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // create must run before bindEvent and created, because created reads tvWithdrawAmount
        // from the inflated layout.
        setContentView(view.create(this, layoutInflater, null))
        view.bindEvent()
        created(savedInstanceState)
    }

    override fun created(savedInstance: Bundle?) {
        view.tvWithdrawAmount?.text = amountText
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ib_deal_close -> dismiss()
            R.id.tv_deal_forget_password -> {
                dismiss()
                context.startActivity(Intent(context, RealNameCertificateActivity::class.java)
                        .putExtra(ResultActivity.extraKeys.sourceKey, ResultType.TRADER_PASSWORD_FROM_WITHDRAW_FORGET.type))
            }
        }
    }

    override fun onPasswordChanged(length: Int) {
        // Example: a length of 3 puts a dot in boxes 0 to 2 and empties the others; null boxes are
        // skipped.
        view.tvPasswords?.forEachIndexed { index, textView -> textView?.text = if (index < length) "\u25CF" else "" }
    }

    override fun onPasswordComplete(password: String) {
        dismiss()
        listener.onPassword(password)
    }
}
