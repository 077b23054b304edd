/*
 * Finds the gifts screen's title, back button and four tab labels by id. bindEvent passes the back
 * button and all four tabs to ViewHelper.bindView with the presenter, leaving the title unbound.
 */
package cn.torrebex.android.yhcapp.view

import android.widget.ImageButton
import android.widget.TextView
import cn.torrebex.android.yhcapp.R
import org.mvpro.helper.ViewHelper
import org.mvpro.view.ViewImpl

/**
 * 我的礼品：可用、已使用、已过期的礼券与奖品四个标签，列表在 fl_gifts 中
 */
class GiftsView : ViewImpl() {
    var tvTitle: TextView? = null
    var ibBack: ImageButton? = null
    var tvVoucher: TextView? = null
    var tvUsedVoucher: TextView? = null
    var tvPastVoucher: TextView? = null
    var tvPresent: TextView? = null

    override fun getLayoutId(): Int = R.layout.activity_gifts

    override fun created() {
        tvTitle = findViewById(R.id.tv_title)
        ibBack = findViewById(R.id.ib_title_back)
        tvVoucher = findViewById(R.id.tv_gifts_voucher)
        tvUsedVoucher = findViewById(R.id.tv_gifts_used_voucher)
        tvPastVoucher = findViewById(R.id.tv_gifts_past_voucher)
        tvPresent = findViewById(R.id.tv_gifts_present)
    }

    /**
     * Uses fields filled in created, so created must run first, or null views are passed.
     */
    override fun bindEvent() {
        ViewHelper.bindView(mPresenter, ibBack, tvVoucher, tvUsedVoucher, tvPastVoucher, tvPresent)
    }
}
