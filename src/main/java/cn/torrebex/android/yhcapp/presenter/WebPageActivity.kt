/*
 * Shows a web page in a WebView, with its title and address chosen by the page type extra. Fixed
 * pages load from NetModel.REQUEST_BASE_URL plus a path, and other types load the LINK extra. Back
 * steps through the page history before leaving.
 */
package cn.torrebex.android.yhcapp.presenter

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.view.WebPageView
import org.mvpro.presenter.ActivityPresenterImpl

/**
 * 网页：按类型显示标题，打开 [LINK] 给出的链接；热门活动等固定页面的链接由类型决定
 */
class WebPageActivity : ActivityPresenterImpl<WebPageView>(), View.OnClickListener {

    override fun created(savedInstance: Bundle?) {
        view.wvWebPage!!.settings.javaScriptEnabled = true
        view.wvWebPage!!.webViewClient = object : WebViewClient() {
            override fun onPageFinished(webView: WebView, url: String?) {
                // Only an empty title is filled from the page, which happens for types without a
                // TITLES entry, such as TYPE_FREE.
                if (view.tvTitle!!.text.isEmpty()) view.tvTitle!!.text = webView.title
            }
        }

        // A missing type extra falls back to TYPE_FREE.
        val pageType = intent.getIntExtra(type, TYPE_FREE)
        TITLES[pageType]?.let { view.tvTitle!!.setText(it) }
        val page = PAGES[pageType]
        // TYPE_ABOUT_US loads REQUEST_BASE_URL + "pages/about". TYPE_PRODUCT_DETAIL has a title
        // but no path, so it loads LINK, or an empty string if LINK is absent.
        view.wvWebPage!!.loadUrl(if (page != null) NetModel.REQUEST_BASE_URL + page else intent.getStringExtra(LINK) ?: "")
    }

    override fun onClick(v: View?) {
        // Every click routed here finishes the activity, whatever view it came from.
        finish()
    }

    override fun onBackPressed() {
        if (view.wvWebPage!!.canGoBack()) view.wvWebPage!!.goBack() else super.onBackPressed()
    }

    companion object {
        /** Intent extra：页面类型，TYPE_* 之一 */
        @JvmField val type = "web_page_type"
        /** Intent extra：要打开的链接 */
        @JvmField val LINK = "web_page_link"

        const val TYPE_FREE = 0
        const val TYPE_HOT_PROMOTION = 1
        const val TYPE_PRODUCT_DETAIL = 2
        const val TYPE_PRODUCT_GIFT_DETAIL = 3
        const val TYPE_PROTOCOL_RISK = 4
        const val TYPE_SAFE_GUARD = 5
        const val TYPE_NORMAL_QUESTION = 6
        const val TYPE_ABOUT_US = 7

        /**
         * Types absent from this map keep the layout's title until a page finishes loading.
         */
        private val TITLES = mapOf(
                TYPE_HOT_PROMOTION to R.string.hot_promotion,
                TYPE_PRODUCT_DETAIL to R.string.see_more_detail,
                TYPE_PRODUCT_GIFT_DETAIL to R.string.gift_detail,
                TYPE_PROTOCOL_RISK to R.string.protocol_risk,
                TYPE_SAFE_GUARD to R.string.safe_guard,
                TYPE_NORMAL_QUESTION to R.string.normal_question,
                TYPE_ABOUT_US to R.string.about_us)

        /** 固定页面在服务器上的路径 */
        private val PAGES = mapOf(
                TYPE_HOT_PROMOTION to "pages/promotion",
                TYPE_SAFE_GUARD to "pages/safeguard",
                TYPE_NORMAL_QUESTION to "pages/questions",
                TYPE_ABOUT_US to "pages/about")
    }
}
