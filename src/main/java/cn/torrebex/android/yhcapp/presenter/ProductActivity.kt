/*
 * Shows one product's detail screen and the entry point to investing in it. The product id comes
 * from the launching intent, and the detail request runs on creation, on every resume and after a
 * non-cancelled result from the invest screen. Each successful response replaces productInfo, then
 * refills the labels, rate sizes, colors, progress bar and invest button. The button stays
 * disabled while loading, and again when the product cannot be bought yet or any more. Clicks log
 * an analytics event and then open the invest flow, web pages or the investment history, building
 * links from productId or productInfo.
 */
package cn.torrebex.android.yhcapp.presenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.model.structures.Product
import cn.torrebex.android.yhcapp.model.structures.MessageType
import cn.torrebex.android.yhcapp.model.structures.ProductState
import cn.torrebex.android.yhcapp.model.structures.ResultType
import cn.torrebex.android.yhcapp.view.ProductView
import org.json.JSONObject
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.mvpro.presenter.ActivityPresenterImpl
import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.callback.AppDataStore
import cn.torrebex.android.yhcapp.device.ApiConstant
import com.umeng.analytics.MobclickAgent

class ProductActivity: ActivityPresenterImpl<ProductView>(), View.OnClickListener {

    /**
     * Tag passed to startActivityForResult and matched in onActivityResult, so only results from
     * ProductInvestActivity trigger the id swap and reload.
     */
    private val requestCode = 1

    /**
     * Empty until created reads the PRODUCT_ID extra. It feeds the detail request, the web links,
     * the history screen and the invest screen, and onActivityResult may replace it.
     */
    private var productId = ""

    /**
     * Disables the button with a loading label so it cannot be pressed before the first response
     * re-enables it.
     */
    override fun created(savedInstance: Bundle?) {
        view.btInvest!!.isEnabled = false
        view.btInvest!!.setText(R.string.loading)
        productId = intent.getStringExtra(PRODUCT_ID)
        loadProductInfo()
    }

    /**
     * Placeholder with empty strings and zero amounts so onClick can read protocolLink before any
     * response arrives; each successful load replaces the whole object.
     */
    private var productInfo = Product("", "", 0L, BigDecimal.ZERO, 0, 0, 0, 0, "", ProductState.INVESTING, 0, 0, 0L,
            "", "", "", 0, "", false, false, "", BigDecimal.ZERO, false)

    /**
     * On success the button is first re-enabled, and later steps may disable it again for a
     * non-investing state or a sale that has not started. On failure the screen closes and
     * ErrorHandler reports the error.
     */
    private fun loadProductInfo() {
        NetModel.requestProductDetail(productId, object: RequestCallback {
            override fun onSuccess(response: JSONObject) {
                view.btInvest!!.isEnabled = true
                view.btInvest!!.setText(R.string.invest_immediately)
                productInfo = AppDataStore.parseProduct(response)!!
                view.tvTitle!!.text = productInfo.title
                // One decimal place is always shown, e.g. 8 becomes "8.0" and 8.25 is rounded to
                // one digit.
                view.tvAnnualRate!!.text = DecimalFormat("0.0").format(productInfo.annualRate)
                // INVISIBLE rather than GONE keeps the label's space in the layout when
                // awardAmount is -1.
                view.tvProductLabel!!.visibility = if (productInfo.awardAmount == -1) View.INVISIBLE else View.VISIBLE
                // "#,###" groups thousands, e.g. 10000 becomes "10,000".
                view.tvMinInvest!!.text = String.format(resources.getString(R.string.min_invest), DecimalFormat("#,###").format(productInfo.minInvest))
                view.tvPeriod!!.text = String.format(resources.getString(R.string.limit_period), productInfo.period)

                // signum is used instead of equals, so a zero with any scale such as 0.00 still
                // counts as no extra rate. The whole_interest_up dimens are used only when the
                // extra rate is shown.
                if (productInfo.extraRate.signum() != 0){
                    view.tvExtraRate!!.visibility = View.VISIBLE
                    view.tvExtraRate!!.text = String.format(resources.getString(R.string.extra_rate), DecimalFormat("0.0").format(productInfo.extraRate))

                    // set textSize
                    view.tvAnnualRate!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.whole_interest_up_number_size))
                    view.tvAnnualRateSymbol!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.whole_interest_up_symbol_size))
                } else {
                    view.tvExtraRate!!.visibility = View.GONE

                    // set textSize
                    view.tvAnnualRate!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.product_annual_rate_number_size))
                    view.tvAnnualRateSymbol!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.product_annual_rate_symbol_size))
                }

                // A userLimit of 0 is shown as the no-limit text rather than as an amount.
                if (productInfo.userLimit == 0)
                    view.tvUserLimit!!.text = resources.getString(R.string.no_limit)
                else
                    view.tvUserLimit!!.text = String.format(resources.getString(R.string.limit_invest_yuan), DecimalFormat("#,###").format(productInfo.userLimit))
                view.tvRestInvest!!.text =  String.format(resources.getString(R.string.rest_can_invest_yuan), DecimalFormat("#,###").format(productInfo.restAmount))
                view.tvMaxInvest!!.text = String.format(resources.getString(R.string.total_amount_yuan), DecimalFormat("#,###").format(productInfo.totalAmount))
                view.tvAccrueTime!!.text = productInfo.accrueTime
                view.tvRepayWay!!.text = productInfo.repayWay
                // Start and end times are epoch milliseconds, both rendered as yyyy.MM.dd into one
                // range string.
                view.tvCollectTime!!.text = String.format(resources.getString(R.string.time_limit_with_tilde),
                        SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(Date(productInfo.startTime)),
                        SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(Date(productInfo.endTime)))
                view.tvExitAccount!!.text = productInfo.exitAccount

                // Any state other than INVESTING greys the rate block and replaces the button
                // label with the state's text. The button is then disabled.
                if (productInfo.state != ProductState.INVESTING){
                    view.ivAnnualBack!!.setImageResource(R.mipmap.image_annual_back_gray)
                    val grayColor = resources.getColor(R.color.normalGray)
                    view.tvAnnualRate!!.setTextColor(grayColor)
                    view.tvAnnualRateSymbol!!.setTextColor(grayColor)
                    view.tvExtraRate!!.setTextColor(grayColor)
                    view.tvAnnualRateText!!.setTextColor(grayColor)
                    view.tvProductLabel!!.setTextColor(grayColor)
                    view.btInvest!!.setText(when(productInfo.state){
                        // INVESTING cannot reach this branch. It is listed only so the when
                        // expression covers every enum constant.
                        ProductState.INVESTING,
                        ProductState.UNCHECKED,
                        ProductState.CHECKED,
                        ProductState.REPAYING -> R.string.repaying

                        ProductState.CLOSING,
                        ProductState.CLOSING_2 -> R.string.closing

                        ProductState.PAYED_OFF,
                        ProductState.PAYED_OFF_2 -> R.string.payed_off
                        ProductState.FAILED -> R.string.have_aborted
                        ProductState.FULL -> R.string.full
                        ProductState.CLOSED -> R.string.closed
                    })
                    view.btInvest!!.isEnabled = false
                }

                // A startTime of 0 skips this block. When a start time exists but the sale has not
                // started on an investing product, the button shows the start time and is
                // disabled. The start_purchase string itself serves as the date pattern.
                if (productInfo.startTime != 0L) {
                    view.tvCollectTime!!.visibility = View.VISIBLE
                    if(!productInfo.isStarted && productInfo.state == ProductState.INVESTING) {
                        view.btInvest!!.text = SimpleDateFormat(resources.getString(R.string.start_purchase), Locale.CHINA).format(Date(productInfo.startTime))
                        view.btInvest!!.isEnabled = false
                    }
                }

                if (productInfo.giftCount == 0)
                    view.llGiftDetail!!.visibility = View.GONE

                // Finished states other than FAILED show 100% and a progress of 1000. The hint is
                // moved to the bar's right edge by using the bar's full width as its left margin.
                if (productInfo.state != ProductState.INVESTING && productInfo.state != ProductState.FAILED) {
                    view.tvProgressHint?.text =  String.format(resources.getString(R.string.percent), "100")
                    view.pbProduct?.progress = 1000
                    val params = view.tvProgressHint!!.layoutParams as LinearLayout.LayoutParams
                    params.leftMargin = view.pbProduct!!.width
                    view.tvProgressHint?.layoutParams = params
                } else {
                    // invested share in per mille
                    val value = ((productInfo.totalAmount - productInfo.restAmount).toFloat() / productInfo.totalAmount * 1000).toInt()
                    view.pbProduct?.progress = value
                    view.tvProgressHint?.text =  String.format(resources.getString(R.string.percent), DecimalFormat("0.0").format(value / 10f))
                    handleProgressHintMargin(value / 1000f)
                }
            }

            // Restores the button state, closes this screen and then shows the error through
            // ErrorHandler.
            override fun onFailed(code: Int, errMsg: String) {
                view.btInvest!!.isEnabled = true
                view.btInvest!!.setText(R.string.invest_immediately)
                finish()
                ErrorHandler.handle(code, errMsg, this@ProductActivity, ErrorHandler.defaultMode())
            }
        })
    }

    /**
     * Places the hint's left edge at the filled fraction of the bar, e.g. 0.75 of a 400px bar
     * gives a 300px margin. If the bar is not laid out yet its width is 0, and so is the margin.
     */
    private fun handleProgressHintMargin(percent: Float) {
        val maxWidth = view.pbProduct!!.width
        val hotWidth = maxWidth * percent
        val params = view.tvProgressHint!!.layoutParams as LinearLayout.LayoutParams
        params.leftMargin = hotWidth.toInt()
        view.tvProgressHint?.layoutParams = params
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.bt_product -> {
                MobclickAgent.onEvent(this, ApiConstant.immediateinvestment)
                // When isConnected is false, LoginActivity opens instead. A newUserFlag that is
                // non-empty and not "0" goes straight in. Otherwise the new-user check runs,
                // stores the updated user info and proceeds regardless of the new flag value.
                if (NetModel.isConnected)
                    if (AppDataStore.userInfo.newUserFlag.isNotEmpty() && AppDataStore.userInfo.newUserFlag != "0")
                        enterProductInvest()
                    else
                        NetModel.requestNewUserCheck(object : RequestCallback {
                            override fun onSuccess(response: JSONObject) {
                                AppDataStore.updateUserInfo(response)
                                enterProductInvest()
                            }

                            override fun onFailed(code: Int, errMsg: String) {
                                ErrorHandler.handle(code, errMsg, this@ProductActivity, ErrorHandler.defaultMode())
                            }
                        })
                else
                    startActivity(Intent(this, LoginActivity::class.java))

            }

            R.id.ll_product_see_more_detail -> {
                MobclickAgent.onEvent(this, ApiConstant.moredetails)
                // The link is the detail page base with productId appended.
                startActivity(Intent(this, WebPageActivity::class.java)
                        .putExtra(WebPageActivity.type, WebPageActivity.TYPE_PRODUCT_DETAIL)
                        .putExtra(WebPageActivity.LINK, NetModel.productDetailPageLink + productId))
            }

            R.id.ll_product_invest_record -> {
                MobclickAgent.onEvent(this, ApiConstant.theinvestmentrecord)
                startActivity(Intent(this, InvestHistoryActivity::class.java)
                        .putExtra(InvestHistoryActivity.productIdKey, productId))
            }

            R.id.ll_product_gift_detail -> {
                MobclickAgent.onEvent(this, ApiConstant.giftdetails)
                startActivity(Intent(this, WebPageActivity::class.java)
                        .putExtra(WebPageActivity.type, WebPageActivity.TYPE_PRODUCT_GIFT_DETAIL)
                        .putExtra(WebPageActivity.LINK, NetModel.productGiftPageLink + productId))
            }

            R.id.ll_product_protocol_risk -> {
                MobclickAgent.onEvent(this, ApiConstant.agreementtemplate)
                // Uses the link from the last parsed product, so it is empty until a load has
                // succeeded.
                startActivity(Intent(this, WebPageActivity::class.java)
                        .putExtra(WebPageActivity.type, WebPageActivity.TYPE_PROTOCOL_RISK)
                        .putExtra(WebPageActivity.LINK, productInfo.protocolLink))
            }

            R.id.ib_title_back -> finish()
        }
    }

    /**
     * Gate in order: without real-name certification a dialog offers certification, without a deal
     * password a dialog offers setting one, and only a user with both opens the invest screen.
     */
    private fun enterProductInvest() {
        if(AppDataStore.userInfo.isRealName.not())
            ResultDialog(this, MessageType.REAL_NAME_CERTIFICATE, object : ResultDialog.ResultListener{
                override fun onConfirm() {
                    startActivity(Intent(this@ProductActivity, RealNameCertificateActivity::class.java)
                            .putExtra(ResultActivity.getSourceKey(), ResultType.TRADER_PASSWORD_FROM_PRODUCT_SUCCESS.type))
                }
                override fun onCancel() {}
            }
            ).show()
        else if (AppDataStore.userInfo.hasDealPassword)
            // Started for a result so that returning from a purchase reloads this product's
            // figures.
            startActivityForResult(Intent(this, ProductInvestActivity::class.java)
                    .putExtra(ProductInvestActivity.productIdKey, productId), requestCode)
        else
            ResultDialog(this, MessageType.TRADER_PASSWORD_SETTING_ALERT, object : ResultDialog.ResultListener{
                override fun onConfirm() {
                    startActivity(Intent(this@ProductActivity, DealPasswordSettingActivity::class.java)
                            .putExtra(ResultActivity.getSourceKey(), ResultType.TRADER_PASSWORD_FROM_PRODUCT_SUCCESS.type))
                }
                override fun onCancel() {}
            }
            ).show()
    }

    /**
     * Any result except RESULT_CANCELED reloads. A non-empty PRODUCT_ID in the result data first
     * replaces productId, so the screen can switch to another product.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == this.requestCode && resultCode != Activity.RESULT_CANCELED) {
            val newId = data?.getStringExtra(PRODUCT_ID)
            if (newId != null && newId.isNotEmpty())
                productId = newId
            loadProductInfo()
        }
    }

    companion object {
        /**
         * One key serves both the incoming launch extra and the id returned in the invest screen's
         * result.
         */
        val PRODUCT_ID = "product_id"
    }

    /**
     * Paired with MobclickAgent.onResume in onResume for analytics session tracking.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * Reloads on every resume, so the figures refresh whenever the screen returns to the
     * foreground, including after the dialogs' certification or password screens.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        loadProductInfo()
    }
}
