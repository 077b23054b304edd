/*
 * Runs the invest screen for one product. On creation it fetches the product detail and the user's
 * balance together and fills the labels. afterTextChanged then keeps the predicted income and the
 * invest button in step with the typed amount. Invest checks the amount against the product's
 * remaining amount, then against the cached balance, and only then asks for the deal password. The
 * password is exchanged for a token before the invest request, and either outcome opens the result
 * screen. Voucher picks, recharges and result-screen answers come back through onActivityResult by
 * request code. The chosen gift is cleared whenever the amount is recomputed, so a voucher has to
 * be picked after the amount is final.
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
import cn.torrebex.android.yhcapp.model.structures.GiftType
import cn.torrebex.android.yhcapp.model.structures.MessageType
import cn.torrebex.android.yhcapp.model.structures.Product
import cn.torrebex.android.yhcapp.model.structures.ProductState
import cn.torrebex.android.yhcapp.model.structures.ResultType
import cn.torrebex.android.yhcapp.view.ProductInvestView
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject
import org.mvpro.presenter.ActivityPresenterImpl
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * 投资一个产品：输入金额（加减、全部投资），选择礼券，余额不足时充值，输入交易密码后投资，再到结果页
 */
class ProductInvestActivity : ActivityPresenterImpl<ProductInvestView>(), View.OnClickListener, TextWatcher {

    /**
     * Request codes that onActivityResult uses to tell the voucher, recharge and result screens
     * apart; they must stay distinct.
     */
    private val requestCodeVoucher = 1
    private val requestCodeRecharge = 2
    private val requestCodeResult = 3

    /**
     * Starts as the intent extra and is overwritten by showProduct with the id of the product last
     * shown, so it follows a switch to the available product.
     */
    private var productId = ""
    /**
     * Null until the first detail arrives; onClick branches that need a product skip while it is
     * null, and afterTextChanged returns early.
     */
    private var product: Product? = null
    /**
     * Empty means no voucher; it also picks INVEST_SUCCESS over INVEST_WITH_GIFTS_SUCCESS on the
     * result screen.
     */
    private var giftId = ""
    private var giftType = GiftType.NONE

    override fun created(savedInstance: Bundle?) {
        view.tvTitle?.setText(R.string.invest_immediately)
        // The button stays disabled until afterTextChanged sees an amount of at least minInvest.
        view.btInvest?.isEnabled = false
        view.tvVoucher?.setText(R.string.select_voucher)
        productId = intent.getStringExtra(productIdKey)
        // Both requests run at once and their callbacks may arrive in either order; neither
        // depends on the other.
        loadProduct()
        loadBalance()
    }

    private fun loadProduct() {
        NetModel.requestProductDetail(productId, object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                ErrorHandler.handleError(code, errMsg, this@ProductInvestActivity)
            }

            override fun onSuccess(response: JSONObject) {
                showProduct(AppDataStore.parseProduct(response)!!)
                // showProduct has just set product, so it is non-null here; a product that is not
                // INVESTING or has restAmount 0 gets the end dialog.
                if (product!!.state != ProductState.INVESTING || product!!.restAmount == 0) showProductEnd()
            }
        })
    }

    private fun showProduct(p: Product) {
        product = p
        productId = p.id
        view.tvProjectName?.text = p.title
        // One decimal place, e.g. an annualRate of 8 shows as "8.0" inside the percent string.
        view.tvAnnualizedReturn?.text = String.format(resources.getString(R.string.percent), DecimalFormat("0.0").format(p.annualRate))
        if (p.extraRate.signum() != 0) {
            view.tvExtraRate?.visibility = View.VISIBLE
            view.tvExtraRate?.text = String.format(resources.getString(R.string.extra_rate), DecimalFormat("0.0").format(p.extraRate))
        } else {
            view.tvExtraRate?.visibility = View.GONE
        }
        // Whole yuan with grouping, e.g. 150000 shows as "150,000".
        view.tvRestInvest?.text = String.format(resources.getString(R.string.rest_can_invest_yuan), DecimalFormat("#,###").format(p.restAmount))
        view.tvStartInvestAmount?.text = String.format(resources.getString(R.string.min_invest), DecimalFormat("#,###").format(p.minInvest))
        // Recomputes the predicted income and the button state for an amount typed before the
        // product loaded; this also clears any chosen voucher.
        afterTextChanged(view.etInvestAmount?.text)
    }

    /** The product can no longer be invested: the user may move on to the product now on sale, which the caller then shows. */
    private fun showProductEnd() {
        ResultDialog(this, MessageType.PRODUCT_END, object : ResultDialog.ResultListener {
            override fun onConfirm() {
                // Asks for the product on sale in place of the current productId; showProduct then
                // replaces product and productId.
                NetModel.requestAvailableProduct(productId, object : RequestCallback {
                    override fun onFailed(code: Int, errMsg: String) {
                        ErrorHandler.handleError(code, errMsg, this@ProductInvestActivity)
                    }

                    override fun onSuccess(response: JSONObject) {
                        showProduct(AppDataStore.parseProduct(response)!!)
                        setResult(Activity.RESULT_OK, Intent().putExtra(ProductActivity.PRODUCT_ID, productId))
                    }
                })
            }

            override fun onCancel() {
                // Declining leaves no product to invest in, so the screen closes.
                finish()
            }
        }).show()
    }

    private fun loadBalance() {
        NetModel.requestBalance(object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                ErrorHandler.handleError(code, errMsg, this@ProductInvestActivity)
            }

            override fun onSuccess(response: JSONObject) {
                // The balance is cached in AppDataStore; invest and all-invest compare against
                // this last fetched value.
                AppDataStore.updateBalanceSummary(response)
                // Two decimals with grouping, e.g. 1234.5 shows as "1,234.50".
                view.tvAvailableAmount?.text = String.format(resources.getString(R.string.available_balance_yuan),
                        DecimalFormat("#,##0.00").format(AppDataStore.balance.amount))
            }
        })
    }

    /**
     * Whole yuan only; empty, non-numeric or too-large text gives 0, e.g. "99999999999" overflows
     * Int and yields 0.
     */
    private fun amount(): Int = view.etInvestAmount?.text.toString().toIntOrNull() ?: 0

    private fun setAmount(amount: Int) {
        view.etInvestAmount?.setText(amount.toString())
        // Puts the cursor after the new digits so further typing appends.
        view.etInvestAmount?.setSelection(view.etInvestAmount!!.length())
    }

    override fun onClick(v: View?) {
        val p = product
        when (v) {
            view.ibBack -> finish()
            // Clamped at zero, e.g. 50 minus the step gives 0 and not -50.
            view.tvMinus -> setAmount(Math.max(amount() - AMOUNT_STEP, 0))
            // There is no upper clamp here; invest catches an amount above restAmount.
            view.tvAdd -> setAmount(amount() + AMOUNT_STEP)
            view.tvAllInvest -> if (p != null) {
                // toInt drops the cents, so a balance of 1234.56 against restAmount 1000 gives
                // 1000.
                var all = Math.min(AppDataStore.balance.amount.toInt(), p.restAmount)
                // A userLimit of 0 or less means no per-user cap; with a limit of 500 the example
                // above becomes 500.
                if (p.userLimit > 0) all = Math.min(all, p.userLimit)
                setAmount(all)
            }
            // The FROM_PRODUCT type is passed on; any return under requestCodeRecharge reloads the
            // balance.
            view.tvRecharge -> startActivityForResult(Intent(this, RechargeActivity::class.java)
                    .putExtra(RechargeActivity.resultTypeKey, ResultType.RECHARGE_SUCCESS_FROM_PRODUCT.type), requestCodeRecharge)
            // The voucher screen gets the current amount and the gift already chosen, so it can
            // mark or drop that gift.
            view.tvVoucher -> startActivityForResult(Intent(this, VoucherSelectActivity::class.java)
                    .putExtra(VoucherSelectActivity.extraKeys.getPRODUCT_ID(), productId)
                    .putExtra(VoucherSelectActivity.extraKeys.getAMOUNT(), amount())
                    .putExtra(VoucherSelectActivity.extraKeys.getGIFT_ID(), giftId), requestCodeVoucher)
            view.tvProtocolRisk -> if (p != null) startActivity(Intent(this, WebPageActivity::class.java)
                    .putExtra(WebPageActivity.type, WebPageActivity.TYPE_PROTOCOL_RISK)
                    .putExtra(WebPageActivity.LINK, p.protocolLink))
            view.btInvest -> if (p != null) invest(p)
        }
    }

    private fun invest(p: Product) {
        val amount = amount()
        // The remaining amount is checked before the balance, e.g. 1500 against restAmount 1000
        // offers to set the amount to 1000.
        if (amount > p.restAmount) {
            val dialog = ResultDialog(this, MessageType.INVEST_AMOUNT_OVER_REST, object : ResultDialog.ResultListener {
                override fun onConfirm() {
                    setAmount(p.restAmount)
                }

                override fun onCancel() {}
            })
            dialog.show()
            dialog.setMessage(String.format(resources.getString(R.string.rest_can_invest_yuan), DecimalFormat("#,###").format(p.restAmount)))
        } else if (BigDecimal(amount) > AppDataStore.balance.amount) {
            ResultDialog(this, MessageType.ACCOUNT_BALANCE_SHORT, object : ResultDialog.ResultListener {
                override fun onConfirm() {
                    // Reuses the recharge branch of onClick, so both paths open the same recharge
                    // screen.
                    onClick(view.tvRecharge)
                }

                override fun onCancel() {}
            }).show()
        } else {
            // amount is captured here, so later edits of the field do not change what is sent.
            DealPasswordDialog(this, String.format(resources.getString(R.string.invest_amount_with_value), DecimalFormat("#,###").format(amount)),
                    object : DealPasswordDialog.OnPasswordListener {
                        override fun onPassword(password: String) {
                            investWithPassword(password, amount)
                        }
                    }).show()
        }
    }

    /** The deal password gives a token that signs the invest request. */
    private fun investWithPassword(password: String, amount: Int) {
        // Every outcome below dismisses this dialog before showing anything else.
        val loadingDialog = LoadingDialog(this, R.string.submitting)
        loadingDialog.show()
        NetModel.requestToken(password, object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                loadingDialog.dismiss()
                ErrorHandler.handleError(code, errMsg, this@ProductInvestActivity)
            }

            override fun onSuccess(response: JSONObject) {
                // The token answer is not read here; the invest request is sent only after the
                // token step succeeds.
                NetModel.requestInvest(productId, amount, giftId, giftType, object : RequestCallback {
                    override fun onFailed(code: Int, errMsg: String) {
                        loadingDialog.dismiss()
                        // An invest failure goes to the result screen, while a token failure goes
                        // to ErrorHandler and stays here.
                        startActivityForResult(Intent(this@ProductInvestActivity, ResultActivity::class.java)
                                .putExtra(ResultActivity.extraKeys.resultTypeKey, ResultType.INVEST_FAILED.type), requestCodeResult)
                    }

                    override fun onSuccess(response: JSONObject) {
                        loadingDialog.dismiss()
                        // A flag in the shared store that other screens can read.
                        AppDataStore.hasInvestSuccess = true
                        val type = if (giftId.isEmpty()) ResultType.INVEST_SUCCESS else ResultType.INVEST_WITH_GIFTS_SUCCESS
                        startActivityForResult(Intent(this@ProductInvestActivity, ResultActivity::class.java)
                                .putExtra(ResultActivity.extraKeys.resultTypeKey, type.type)
                                .putExtra(ResultActivity.extraKeys.textUpKey, String.format(resources.getString(R.string.invest_amount_with_value),
                                        DecimalFormat("#,###").format(amount))), requestCodeResult)
                    }
                })
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            requestCodeVoucher -> if (resultCode == Activity.RESULT_OK) {
                // No data: the chosen voucher was tapped again and is given up
                giftId = data?.getStringExtra(VoucherSelectActivity.extraKeys.getGIFT_ID()) ?: ""
                // With no data the gift is dropped; otherwise the int type is mapped back, with
                // NONE as the fallback.
                giftType = if (data == null) GiftType.NONE
                else GiftType.companion.from(data.getIntExtra(VoucherSelectActivity.extraKeys.getGIFT_TYPE(), GiftType.NONE.type))
                view.tvVoucher?.setText(if (giftId.isEmpty()) R.string.select_voucher else R.string.voucher_selected)
            }
            // Any recharge outcome reloads the balance, whatever the result code.
            requestCodeRecharge -> loadBalance()
            // RESULT_OK from the result screen means investing again; the product is reloaded
            // because its restAmount has changed.
            requestCodeResult -> if (resultCode == Activity.RESULT_OK) {
                // invest again
                loadProduct()
                loadBalance()
            } else {
                // Any other answer returns the productId to the caller and closes the screen.
                setResult(Activity.RESULT_OK, Intent().putExtra(ProductActivity.PRODUCT_ID, productId))
                finish()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /** The amount gives the predicted income; a voucher chosen for another amount is given up. */
    override fun afterTextChanged(s: Editable?) {
        val p = product ?: return
        val amount = amount()
        // Truncated to two decimals, e.g. 10000 at 8 + 0.5 for period 30 gives 2550000 / 36500 =
        // 69.863…, shown as 69.86.
        val income = BigDecimal(amount).multiply(p.annualRate.add(p.extraRate)).multiply(BigDecimal(p.period))
                .divide(BigDecimal(36500), 2, RoundingMode.DOWN)
        view.tvPredictIncome?.text = String.format(resources.getString(R.string.predict_income_yuan), DecimalFormat("#,##0.00").format(income))
        // An empty field reads as 0, so the button stays disabled whenever minInvest is positive.
        view.btInvest?.isEnabled = amount >= p.minInvest
        giftId = ""
        giftType = GiftType.NONE
        view.tvVoucher?.setText(R.string.select_voucher)
    }

    override fun onPause() {
        super.onPause()
        // Umeng page tracking; onPause and onResume are paired with the analytics agent.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    companion object {
        /**
         * Intent extra holding the product id that created reads.
         */
        val productIdKey = "product_id"
        /** The amount the minus and plus buttons take off or add, in yuan. */
        private val AMOUNT_STEP = 100
    }
}
