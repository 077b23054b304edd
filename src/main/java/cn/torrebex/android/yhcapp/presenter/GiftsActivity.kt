/*
 * Shows one of four gift lists in R.id.fl_gifts, switched by four title tabs. loadPage marks the
 * chosen tab selected and orange and the others gray. It detaches every fragment the manager
 * holds, then adds the tab's fragment under its tag on first use, or reattaches the fragment found
 * by that tag. The first page comes from the pageKey extra and defaults to PAGE_VOUCHER.
 */
package cn.torrebex.android.yhcapp.presenter

import android.os.Bundle
import android.view.View
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.view.GiftsView
import com.umeng.analytics.MobclickAgent
import org.mvpro.presenter.FragmentActivityPresenterImpl

/**
 * 我的礼品：可用、已使用、已过期的礼券与奖品，各为一个 Fragment
 */
class GiftsActivity : FragmentActivityPresenterImpl<GiftsView>(), View.OnClickListener {

    override fun created(savedInstance: Bundle?) {
        view.tvTitle?.setText(R.string.my_gift)
        loadPage(intent.getIntExtra(pageKey, PAGE_VOUCHER))
    }

    override fun onClick(v: View?) {
        // The clicked View is matched against the view's fields by equality, not by id.
        when (v) {
            view.ibBack -> finish()
            view.tvVoucher -> loadPage(PAGE_VOUCHER)
            view.tvUsedVoucher -> loadPage(PAGE_USED)
            view.tvPastVoucher -> loadPage(PAGE_PAST)
            view.tvPresent -> loadPage(PAGE_PRESENT)
        }
    }

    /** Shows the list of a tab: the fragment is added the first time and attached again afterwards. */
    private fun loadPage(page: Int) {
        // The array order matches the PAGE_ values, so index == page picks the tab to highlight.
        val tabs = arrayOf(view.tvVoucher, view.tvUsedVoucher, view.tvPastVoucher, view.tvPresent)
        for (index in tabs.indices) {
            tabs[index]?.isSelected = index == page
            tabs[index]?.setTextColor(resources.getColor(if (index == page) R.color.mainOrange else R.color.darkGray))
        }
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // Every fragment, the chosen one included, is detached, so after the commit only the
        // fragment attached below is shown.
        for (fragment in fm.fragments) {
            ft.detach(fragment)
        }
        // A page outside 0..3, for example from a bad extra, throws here before the when below
        // could fall back to VoucherFragment.
        val tag = TAGS[page]
        val fragment = fm.findFragmentByTag(tag)
        if (fragment == null) {
            ft.add(R.id.fl_gifts, when (page) {
                PAGE_USED -> UsedVoucherFragment()
                PAGE_PAST -> PastVoucherFragment()
                PAGE_PRESENT -> PresentFragment()
                else -> VoucherFragment()
            }, tag)
        } else {
            ft.attach(fragment)
        }
        // commit is asynchronous, so the fragment changes apply on a later pass of the main
        // thread.
        ft.commit()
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
        /** Intent extra: the tab shown first, one of the PAGE_ values. */
        val pageKey = "gifts_page"
        val PAGE_VOUCHER = 0
        val PAGE_USED = 1
        val PAGE_PAST = 2
        val PAGE_PRESENT = 3
        /**
         * Indexed by the PAGE_ values; each tag lets findFragmentByTag find the fragment again on
         * later tab switches.
         */
        private val TAGS = arrayOf("voucher", "used_voucher", "past_voucher", "present")
    }
}
