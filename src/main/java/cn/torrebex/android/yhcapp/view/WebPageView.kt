/*
 * Holds the title, back button and WebView of the web page screen, which created looks up from
 * R.layout.activity_web_page. bindEvent passes only the back button to ViewHelper.bindView, so
 * loading and configuring the page is left to whatever uses wvWebPage.
 */
package cn.torrebex.android.yhcapp.view

import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import cn.torrebex.android.yhcapp.R
import org.mvpro.helper.ViewHelper
import org.mvpro.view.ViewImpl

/**
 * 网页：标题、返回按钮和网页
 */
class WebPageView : ViewImpl() {
    var tvTitle: TextView? = null
    var ibBack: ImageButton? = null
    var wvWebPage: WebView? = null

    override fun getLayoutId(): Int = R.layout.activity_web_page

    override fun created() {
        tvTitle = findViewById(R.id.tv_title)
        ibBack = findViewById(R.id.ib_title_back)
        wvWebPage = findViewById(R.id.wv_web_page)
    }

    override fun bindEvent() {
        ViewHelper.bindView(mPresenter, ibBack)
    }
}
