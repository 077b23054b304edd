/*
 * Runs one screen in two modes, chosen by the modeKey extra: binding a card, or recharging the
 * decimal amount given under amountKey. In recharge mode it first fetches the user's card. If one
 * is bound, the card field is locked and the recharge uses that card. Otherwise, typing a card
 * number looks up its bank and limits, which are kept in AppDataStore.tempBankcardInfo. The verify
 * button sends the bind-code request, or the recharge request with an empty code, then starts a
 * 60-second countdown. OK sends the bind or recharge request with the entered code. After a
 * successful recharge, ResultActivity's result code is passed back to this screen's caller.
 */
package cn.torrebex.android.yhcapp.presenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.callback.AppDataStore
import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.view.BankcardView
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject
import org.mvpro.presenter.ActivityPresenterImpl
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * 银行卡：绑定银行卡，或充值（已绑定的卡，或新卡，首次充值即绑定）；输入卡号时查询所属银行及限额，短信验证码确认
 */
class BankcardActivity : ActivityPresenterImpl<BankcardView>(), View.OnClickListener, TextWatcher {

    /**
     * This is the request code for ResultActivity; onActivityResult reacts only to it.
     */
    private val requestCode = 1

    private var mode = MODE_RECHARGE
    private var amount = BigDecimal.ZERO
    /** Recharge with the card already bound. */
    private var bound = false
    private var timer: CountDownTimer? = null

    override fun created(savedInstance: Bundle?) {
        mode = intent.getIntExtra(modeKey, MODE_RECHARGE)
        val userInfo = AppDataStore.userInfo
        view.tvName?.text = userInfo.name
        view.tvIdCard?.text = userInfo.idCard
        // Bind mode stops here: it keeps the layout title and makes no card fetch.
        if (mode == MODE_BIND) {
            view.llRechargeAmount?.visibility = View.GONE
            return
        }
        view.tvTitle?.setText(R.string.recharge)
        // Recharge mode requires amountKey to hold a decimal string such as "100.00".
        // BigDecimal(String) throws on a missing or malformed value.
        amount = BigDecimal(intent.getStringExtra(amountKey))
        view.tvRechargeAmount?.text = DecimalFormat("#,##0.00").format(amount)
        NetModel.requestUserBankcard(object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                ErrorHandler.handleError(code, errMsg, this@BankcardActivity)
            }

            override fun onSuccess(response: JSONObject) {
                AppDataStore.updateBankcard(response)
                // With no bound card, the fields stay editable and bound stays false, so
                // afterTextChanged looks up whatever the user types.
                if (AppDataStore.userInfo.bankCardNumber.isBlank()) return
                // This is set before the card field is filled, so afterTextChanged skips the
                // lookup if it fires for this text.
                bound = true
                view.etBankcard?.setText(AppDataStore.userInfo.bankCardNumber)
                view.etBankcard?.isEnabled = false
                view.ibBankcardClear?.visibility = View.GONE
                view.etPhone?.setText(AppDataStore.userInfo.bankPhone)
                showBankLimit()
            }
        })
    }

    private fun showBankLimit() {
        val card = AppDataStore.tempBankcardInfo
        // Fills the bankcard_limit template with the bank name and both limits grouped without
        // decimals: 50000 shows as 50,000.
        view.tvBankLimitAlert?.text = String.format(resources.getString(R.string.bankcard_limit), card.bankName,
                DecimalFormat("#,###").format(card.unitLimit), DecimalFormat("#,###").format(card.dailyLimit))
    }

    private fun cardNumber(): String = view.etBankcard?.text.toString()

    private fun phone(): String = view.etPhone?.text.toString()

    override fun onClick(v: View?) {
        when (v) {
            view.ibBack -> finish()
            view.ibBankcardClear -> view.etBankcard?.setText("")
            view.ibPhoneClear -> view.etPhone?.setText("")
            view.ibVerifyClear -> view.etVerify?.setText("")
            view.btVerifyGet -> sendVerifyCode()
            view.btOk -> confirm()
            view.tvFastPayProtocol -> startActivity(Intent(this, WebPageActivity::class.java)
                    .putExtra(WebPageActivity.type, WebPageActivity.TYPE_FREE)
                    .putExtra(WebPageActivity.LINK, NetModel.fastPayProtocolPageLink))
        }
    }

    /** The server sends the verify code of the recharge or of the binding to the phone. */
    private fun sendVerifyCode() {
        // The button is disabled at once to stop double sends. It is re-enabled on failure or when
        // the countdown ends.
        view.btVerifyGet?.isEnabled = false
        val callback = object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                view.btVerifyGet?.isEnabled = true
                ErrorHandler.handleError(code, errMsg, this@BankcardActivity)
            }

            override fun onSuccess(response: JSONObject) {
                // A 60-second countdown ticking every second; for example, 42000 ms left shows as
                // 42s.
                timer = object : CountDownTimer(60000L, 1000L) {
                    override fun onTick(millisUntilFinished: Long) {
                        view.btVerifyGet?.text = (millisUntilFinished / 1000).toString() + "s"
                    }

                    override fun onFinish() {
                        view.btVerifyGet?.setText(R.string.click_get)
                        view.btVerifyGet?.isEnabled = true
                    }
                }.start()
            }
        }
        // Recharge mode sends the recharge request with an empty code here, and confirm repeats it
        // with the entered code. The first argument is 1 for a bound card and 0 for a new one.
        if (mode == MODE_BIND) NetModel.requestAddBankcardVerifyCode(cardNumber(), phone(), callback)
        else NetModel.requestRecharge(if (bound) 1 else 0, AppDataStore.tempBankcardInfo.id, cardNumber(), phone(), amount, "", callback)
    }

    private fun confirm() {
        val verify = view.etVerify?.text.toString()
        // The button stays disabled until the request answers, so nothing is submitted twice.
        view.btOk?.isEnabled = false
        if (mode == MODE_BIND) {
            NetModel.requestAddBankcard(cardNumber(), phone(), verify, object : RequestCallback {
                override fun onFailed(code: Int, errMsg: String) {
                    view.btOk?.isEnabled = true
                    ErrorHandler.handleError(code, errMsg, this@BankcardActivity)
                }

                override fun onSuccess(response: JSONObject) {
                    Toast.makeText(this@BankcardActivity, R.string.bind_bankcard_success, Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
            return
        }
        NetModel.requestRecharge(if (bound) 1 else 0, AppDataStore.tempBankcardInfo.id, cardNumber(), phone(), amount, verify, object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                view.btOk?.isEnabled = true
                ErrorHandler.handleError(code, errMsg, this@BankcardActivity)
            }

            override fun onSuccess(response: JSONObject) {
                view.btOk?.isEnabled = true
                // The result type comes from the caller's RechargeActivity.resultTypeKey extra and
                // defaults to the normal recharge type. The middle text is the amount with two
                // decimals.
                startActivityForResult(Intent(this@BankcardActivity, ResultActivity::class.java)
                        .putExtra(ResultActivity.extraKeys.resultTypeKey, intent.getIntExtra(RechargeActivity.resultTypeKey, RechargeActivity.normalResultType))
                        .putExtra(ResultActivity.extraKeys.textLeftKey, resources.getString(R.string.recharge_success_amount_left))
                        .putExtra(ResultActivity.extraKeys.textMiddleKey, DecimalFormat("#,##0.00").format(amount))
                        .putExtra(ResultActivity.extraKeys.textRightKey, resources.getString(R.string.yuan)), requestCode)
            }
        })
    }

    override fun onDestroy() {
        // Stops the countdown so it no longer updates the button once the screen is destroyed.
        timer?.cancel()
        super.onDestroy()
    }

    /** The result screen's choice goes back to the recharge screen. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result screen's result code becomes this screen's result, then this screen closes.
        if (requestCode == this.requestCode) {
            setResult(resultCode)
            finish()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /** A new card number long enough is looked up: its bank and limits show. */
    override fun afterTextChanged(s: Editable?) {
        // A bound card's number is fixed, so there is no lookup and no clear button.
        if (bound) return
        view.ibBankcardClear?.visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        // Shorter input makes no request. Every change at 16 characters or more sends a new
        // lookup, so typing 19 digits sends 4.
        if (s == null || s.length < 16) return
        NetModel.requestBankcard(s.toString(), object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                ErrorHandler.handleError(code, errMsg, this@BankcardActivity)
            }

            override fun onSuccess(response: JSONObject) {
                // The looked-up card replaces tempBankcardInfo, whose id the recharge request
                // sends.
                AppDataStore.updateTempBankcardInfo(response)
                showBankLimit()
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Umeng analytics session tracking, paired with onResume.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    companion object {
        /** Intent extra: what the screen does, bind a card ([MODE_BIND]) or recharge ([MODE_RECHARGE], with [amountKey]). */
        val modeKey = "bankcard_mode"
        val MODE_BIND = 0
        val MODE_RECHARGE = 1
        /** Intent extra: the amount to recharge, a decimal string. */
        val amountKey = "recharge_amount"
    }
}
