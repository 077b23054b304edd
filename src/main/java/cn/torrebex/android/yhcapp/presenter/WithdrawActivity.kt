/*
 * Runs the withdraw screen for the bound card. Creation fires three independent requests: the
 * bound card, the balance and the withdraw fee. Without a bound card the screen closes, with an
 * offer to bind one first. Withdraw checks the amount against the cached balance and then the deal
 * password. After that it takes the password, exchanges it for a token and sends the withdraw.
 * Success and failure both open the result screen, and its answer either opens the withdraw record
 * or reloads the balance.
 */
package cn.torrebex.android.yhcapp.presenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.callback.AppDataStore
import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.device.ApiConstant
import cn.torrebex.android.yhcapp.model.structures.MessageType
import cn.torrebex.android.yhcapp.model.structures.ResultType
import cn.torrebex.android.yhcapp.view.WithdrawView
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject
import org.mvpro.presenter.ActivityPresenterImpl
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * 提现到绑定的银行卡：输入金额，显示手续费，输入交易密码后提现，再到结果页
 */
class WithdrawActivity : ActivityPresenterImpl<WithdrawView>(), View.OnClickListener, TextWatcher {

    /**
     * Request codes for the password setting screen and the result screen.
     */
    private val requestCodeSetting = 1
    private val requestCodeResult = 2

    override fun created(savedInstance: Bundle?) {
        loadBankcard()
        loadBalance()
        NetModel.requestWithdrawFee(object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                ErrorHandler.handleError(code, errMsg, this@WithdrawActivity)
            }

            override fun onSuccess(response: JSONObject) {
                // A missing fee field falls back to "0.00"; the value is shown with two decimals.
                val fee = BigDecimal(response.optString(ApiConstant.withdrawFee, "0.00"))
                view.tvFee?.text = String.format(resources.getString(R.string.withdraw_fee), DecimalFormat("#,##0.00").format(fee))
            }
        })
    }

    /** Money goes to the bound card; without one the user is sent to bind a card first. */
    private fun loadBankcard() {
        NetModel.requestUserBankcard(object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                ErrorHandler.handleError(code, errMsg, this@WithdrawActivity)
            }

            override fun onSuccess(response: JSONObject) {
                AppDataStore.updateBankcard(response)
                val card = AppDataStore.tempBankcardInfo
                // A blank card number means no card is bound.
                if (card.cardNumber.isNotBlank()) {
                    view.tvBankcard?.text = String.format(resources.getString(R.string.bankcard_with_tail), card.bankName,
                            card.cardNumber.takeLast(4))
                    return
                }
                // Both choices close this screen, since there is no card to withdraw to;
                // confirming opens the bankcard screen in bind mode first.
                val dialog = ResultDialog(this@WithdrawActivity, MessageType.NO_CHARGE, object : ResultDialog.ResultListener {
                    override fun onConfirm() {
                        startActivity(Intent(this@WithdrawActivity, BankcardActivity::class.java)
                                .putExtra(BankcardActivity.modeKey, BankcardActivity.MODE_BIND))
                        finish()
                    }

                    override fun onCancel() {
                        finish()
                    }
                })
                dialog.show()
                // The dialog's message is replaced after show.
                dialog.setMessage(resources.getString(R.string.test_have_not_recharge_need_add_card))
            }
        })
    }

    private fun loadBalance() {
        NetModel.requestBalance(object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                ErrorHandler.handleError(code, errMsg, this@WithdrawActivity)
            }

            override fun onSuccess(response: JSONObject) {
                AppDataStore.updateBalanceSummary(response)
                view.tvAvailableCash?.text = String.format(resources.getString(R.string.available_balance_yuan),
                        DecimalFormat("#,##0.00").format(AppDataStore.balance.amount))
            }
        })
    }

    /**
     * Unparseable or empty text gives zero.
     */
    private fun amount(): BigDecimal = view.etAmount?.text.toString().toBigDecimalOrNull() ?: BigDecimal.ZERO

    override fun onClick(v: View?) {
        when (v) {
            view.ibBack -> finish()
            view.tvWithdrawRecord -> startActivity(Intent(this, WithdrawRecordActivity::class.java))
            view.ibClear -> view.etAmount?.setText("")
            view.btWithdraw -> withdraw()
        }
    }

    private fun withdraw() {
        val amount = amount()
        // compareTo ignores scale, so 100.00 against a balance of 100 is not greater and goes on.
        if (amount > AppDataStore.balance.amount) {
            ResultDialog(this, MessageType.WITHDRAW_BALANCE_SHORT, object : ResultDialog.ResultListener {
                override fun onConfirm() {}
                override fun onCancel() {}
            }).show()
        } else if (!AppDataStore.userInfo.hasDealPassword) {
            // The source type tells the setting screen where the user came from.
            startActivityForResult(Intent(this, DealPasswordSettingActivity::class.java)
                    .putExtra(ResultActivity.extraKeys.sourceKey, ResultType.TRADER_PASSWORD_AFTER_WITHDRAW.type), requestCodeSetting)
        } else {
            // Two decimals with grouping, e.g. 1500 shows as "1,500.00"; amount is captured for
            // the later request.
            DealPasswordDialog(this, String.format(resources.getString(R.string.withdraw_amount_with_value), DecimalFormat("#,##0.00").format(amount)),
                    object : DealPasswordDialog.OnPasswordListener {
                        override fun onPassword(password: String) {
                            withdrawWithPassword(password, amount)
                        }
                    }).show()
        }
    }

    /** The deal password gives a token that signs the withdraw request. */
    private fun withdrawWithPassword(password: String, amount: BigDecimal) {
        val loadingDialog = LoadingDialog(this, R.string.submitting)
        loadingDialog.show()
        NetModel.requestToken(password, object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                loadingDialog.dismiss()
                ErrorHandler.handleError(code, errMsg, this@WithdrawActivity)
            }

            override fun onSuccess(response: JSONObject) {
                // The token answer is not read; the withdraw is sent only after the token step
                // succeeds.
                NetModel.requestWithdraw(amount, object : RequestCallback {
                    override fun onFailed(code: Int, errMsg: String) {
                        loadingDialog.dismiss()
                        // Failure opens the result screen rather than ErrorHandler; a token
                        // failure instead stays on this screen.
                        showResult(ResultType.WITHDRAW_FAILED, amount)
                    }

                    override fun onSuccess(response: JSONObject) {
                        loadingDialog.dismiss()
                        showResult(ResultType.WITHDRAW_SUCCESS, amount)
                    }
                })
            }
        })
    }

    /**
     * Shared by both outcomes; the amount text appears on the result screen and its answer returns
     * under requestCodeResult.
     */
    private fun showResult(type: ResultType, amount: BigDecimal) {
        startActivityForResult(Intent(this, ResultActivity::class.java)
                .putExtra(ResultActivity.extraKeys.resultTypeKey, type.type)
                .putExtra(ResultActivity.extraKeys.textUpKey, String.format(resources.getString(R.string.withdraw_amount_with_value),
                        DecimalFormat("#,##0.00").format(amount))), requestCodeResult)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only returns from the result screen are acted on here.
        if (requestCode == requestCodeResult) {
            if (resultCode == Activity.RESULT_OK) {
                // "withdraw record" on the result screen
                startActivity(Intent(this, WithdrawRecordActivity::class.java))
                finish()
            } else {
                // "withdraw again"
                loadBalance()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        view.ibClear?.visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        // Zero in any form, e.g. "0.00", keeps the button disabled.
        view.btWithdraw?.isEnabled = amount().signum() > 0
    }

    override fun onPause() {
        super.onPause()
        // Umeng page tracking, paired with onResume below.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
}
