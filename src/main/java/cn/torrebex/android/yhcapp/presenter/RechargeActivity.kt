/*
 * Runs the recharge screen. It shows the current balance and enables Next only for a positive
 * amount. Next sends the user to whichever prerequisite is missing, real name first and then the
 * deal password. Only when both are set does it hand the amount to the bankcard screen in recharge
 * mode. The result type read from the intent is passed on unchanged and decides in
 * onActivityResult whether the recharge record opens. Any child screen that returns RESULT_OK ends
 * this screen with RESULT_OK, which the invest screen answers by reloading its balance.
 */
package cn.torrebex.android.yhcapp.presenter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.callback.AppDataStore
import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.model.structures.ResultType
import cn.torrebex.android.yhcapp.view.RechargeView
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject
import org.mvpro.presenter.ActivityPresenterImpl
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * 充值：输入金额；需已实名认证并设置交易密码，然后在银行卡页以已绑定的卡或新卡、短信验证码确认充值
 */
class RechargeActivity : ActivityPresenterImpl<RechargeView>(), View.OnClickListener, TextWatcher {

    /**
     * Request codes for the bankcard screen and the prerequisite screens; onActivityResult tests
     * only requestCodeBankcard by name.
     */
    private val requestCodeBankcard = 1
    private val requestCodeSetting = 2

    /** The result type shown once the recharge is done: normal, or back to the product being invested. */
    private var resultType = normalResultType

    override fun created(savedInstance: Bundle?) {
        // Defaults to the normal type when the opener passes none.
        resultType = intent.getIntExtra(resultTypeKey, normalResultType)
        view.btNext?.isEnabled = false
        // The fetched balance is stored in AppDataStore before the label is filled.
        NetModel.requestBalance(object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                ErrorHandler.handleError(code, errMsg, this@RechargeActivity)
            }

            override fun onSuccess(response: JSONObject) {
                AppDataStore.updateBalanceSummary(response)
                view.tvAvailableCash?.text = String.format(resources.getString(R.string.available_balance_yuan),
                        DecimalFormat("#,##0.00").format(AppDataStore.balance.amount))
            }
        })
    }

    /**
     * Unparseable text gives zero, e.g. "12.5" is 12.5 while "." is 0.
     */
    private fun amount(): BigDecimal = view.etAmount?.text.toString().toBigDecimalOrNull() ?: BigDecimal.ZERO

    override fun onClick(v: View?) {
        when (v) {
            view.ibBack -> finish()
            view.tvRechargeRecord -> startActivity(Intent(this, RechargeRecordActivity::class.java))
            view.ibClear -> view.etAmount?.setText("")
            view.tvBankLimit -> showBankLimit()
            // Both entries open the dialer with the service number; ACTION_DIAL does not place the
            // call by itself.
            view.tvCallService, view.tvOffline -> startActivity(Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + resources.getString(R.string.service_phone))))
            view.btNext -> next()
        }
    }

    /** Shows the limits of the bound card's bank. */
    private fun showBankLimit() {
        NetModel.requestUserBankcard(object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                ErrorHandler.handleError(code, errMsg, this@RechargeActivity)
            }

            override fun onSuccess(response: JSONObject) {
                AppDataStore.updateBankcard(response)
                val card = AppDataStore.tempBankcardInfo
                // A blank card number means no card is bound; otherwise the bank name and the
                // per-transaction and daily limits are shown, e.g. 50000 as "50,000".
                val text = if (card.cardNumber.isBlank()) resources.getString(R.string.no_bankcard)
                else String.format(resources.getString(R.string.bankcard_limit), card.bankName,
                        DecimalFormat("#,###").format(card.unitLimit), DecimalFormat("#,###").format(card.dailyLimit))
                Toast.makeText(this@RechargeActivity, text, Toast.LENGTH_LONG).show()
            }
        })
    }

    /** A recharge needs the real name and the deal password: the screens that set them come first. */
    private fun next() {
        val userInfo = AppDataStore.userInfo
        // The real-name check comes before the password check, and both screens report under
        // requestCodeSetting.
        if (!userInfo.isRealName) {
            startActivityForResult(Intent(this, RealNameCertificateActivity::class.java)
                    .putExtra(ResultActivity.extraKeys.sourceKey, ResultType.TRADER_PASSWORD_FROM_RECHARGE_SUCCESS.type), requestCodeSetting)
        } else if (!userInfo.hasDealPassword) {
            startActivityForResult(Intent(this, DealPasswordSettingActivity::class.java)
                    .putExtra(ResultActivity.extraKeys.sourceKey, ResultType.TRADER_PASSWORD_FROM_RECHARGE_SUCCESS.type), requestCodeSetting)
        } else {
            startActivityForResult(Intent(this, BankcardActivity::class.java)
                    .putExtra(BankcardActivity.modeKey, BankcardActivity.MODE_RECHARGE)
                    .putExtra(BankcardActivity.amountKey, amount().toPlainString())
                    .putExtra(resultTypeKey, resultType), requestCodeBankcard)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed child screens leave this screen open.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == requestCodeBankcard && resultType == normalResultType) {
            // "recharge record" on the result screen
            startActivity(Intent(this, RechargeRecordActivity::class.java))
        }
        // After the deal password is set the result screen opens a new recharge screen
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        view.ibClear?.visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        // Zero in any form keeps Next disabled, e.g. "0.00" has signum 0.
        view.btNext?.isEnabled = amount().signum() > 0
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    companion object {
        /** Intent extra: the result type of a done recharge, RECHARGE_SUCCESS_NORMAL ([normalResultType]) or RECHARGE_SUCCESS_FROM_PRODUCT. */
        val resultTypeKey = "recharge_result_type"
        /**
         * The default used when no result type is passed in.
         */
        val normalResultType = ResultType.RECHARGE_SUCCESS_NORMAL.type
    }
}
