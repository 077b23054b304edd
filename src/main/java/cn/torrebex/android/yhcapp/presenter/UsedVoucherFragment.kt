/*
 * Lists the user's used vouchers in pages of ten, kept in AppDataStore.usedVoucherList. It reloads
 * from the first page on every onResume, so returning to the tab starts over. Refresh clears and
 * refills the shared list, and load-more appends the page after mOffset. The footer shows loading,
 * failure or the end of the list, and tapping it loads more.
 */
package cn.torrebex.android.yhcapp.presenter

import android.os.Bundle
import android.view.View
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.callback.AppDataStore
import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.device.ApiConstant
import cn.torrebex.android.yhcapp.view.UsedVoucherFragmentView
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import org.json.JSONObject
import org.mvpro.presenter.FragmentPresenterImpl

/**
 * 我的礼品：已使用的礼券
 */
class UsedVoucherFragment : FragmentPresenterImpl<UsedVoucherFragmentView>(), View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    // Start index of the last loaded page; pages are 10 items long.
    private var mOffset = 0

    private fun isEmptyResponse(resp: JSONObject): Boolean {
        val arr = resp.optJSONArray(ApiConstant.rows)
        return arr == null || arr.length() == 0
    }

    override fun created(savedInstance: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here rather than in created reloads the list each time the fragment becomes
        // visible again.
        onRefresh()
    }

    override fun onClick(v: View?) {
        // Only the footer reacts to clicks.
        if (v != null && v == view.footerView) onLoadMore()
    }

    override fun onRefresh() {
        view.footerTextView?.setText(R.string.loading)
        // MODE picks the used gifts; offset 0 with ten items.
        NetModel.requestUserGift(0, 10, MODE, object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                view.lrvVoucher?.refreshComplete()
                view.lrvVoucher?.visibility = View.GONE
                view.footerTextView?.setText(R.string.load_failed_check_network)
                view.ivNetworkBad?.visibility = View.VISIBLE
                // Errors are reported against the fragment's context.
                ErrorHandler.handleError(code, errMsg, context)
            }

            override fun onSuccess(response: JSONObject) {
                mOffset = 0
                view.lrvVoucher?.refreshComplete()
                // Cleared first so the refreshed page replaces the old rows rather than adding to
                // them.
                AppDataStore.usedVoucherList.clear()
                AppDataStore.appendUsedVouchers(response)
                if (view.lraVoucher != null) view.lraVoucher!!.notifyDataSetChanged()
                else view.setData(AppDataStore.usedVoucherList)
                view.footerTextView?.setText(R.string.list_footer_text)
                view.footerView?.isEnabled = true
                view.lrvVoucher?.visibility = View.VISIBLE
                view.ivNetworkBad?.visibility = View.GONE
            }
        })
    }

    override fun onLoadMore() {
        view.footerTextView?.setText(R.string.loading)
        // E.g. with mOffset 10 this asks for items from 20; an empty answer leaves mOffset
        // unchanged and disables the footer.
        NetModel.requestUserGift(mOffset + 10, 10, MODE, object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                view.lrvVoucher?.loadMoreComplete()
                view.footerTextView?.setText(R.string.load_failed_check_network)
            }

            override fun onSuccess(response: JSONObject) {
                if (!isEmptyResponse(response)) mOffset += 10
                view.lrvVoucher?.loadMoreComplete()
                view.footerTextView?.setText(R.string.list_footer_text)
                if (isEmptyResponse(response)) {
                    view.footerTextView?.setText(R.string.no_more_item)
                    view.footerView?.isEnabled = false
                }
                AppDataStore.appendUsedVouchers(response)
                view.lraVoucher?.notifyDataSetChanged()
            }
        })
    }

    companion object {
        /** Gift list mode of the used gifts. */
        private val MODE = 2
    }
}
