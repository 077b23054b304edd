/*
 * Shows the investment history of one product as a paged list. created reads the product id from
 * the intent, onRefresh loads the first ten rows into AppDataStore.investHistory, and onLoadMore
 * appends later pages of ten. mOffset links the two: a successful refresh resets it, and each
 * non-empty page advances it. The footer view acts both as status text and as a load-more button,
 * and it is disabled once a page comes back empty.
 */
package cn.torrebex.android.yhcapp.presenter

import android.os.Bundle
import android.view.View
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.callback.AppDataStore
import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.device.ApiConstant
import cn.torrebex.android.yhcapp.view.InvestHistoryView
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject
import org.mvpro.presenter.ActivityPresenterImpl

/**
 * 产品的投资记录
 */
class InvestHistoryActivity : ActivityPresenterImpl<InvestHistoryView>(), View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * Set once in created; every request of this screen asks about this product.
     */
    private var productId = ""
    // Start index of the last loaded page; pages are 10 items long.
    private var mOffset = 0

    /**
     * A response counts as empty when it has no rows array or the array has no items; an empty
     * page ends paging.
     */
    private fun isEmptyResponse(resp: JSONObject): Boolean {
        val arr = resp.optJSONArray(ApiConstant.rows)
        return arr == null || arr.length() == 0
    }

    override fun created(savedInstance: Bundle?) {
        view.tvTitle?.setText(R.string.invest_history)
        // Callers must put the product id under productIdKey.
        productId = intent.getStringExtra(productIdKey)
        onRefresh()
    }

    override fun onClick(v: View?) {
        when (v) {
            view.ibBack -> finish()
            view.footerView -> onLoadMore()
        }
    }

    override fun onRefresh() {
        view.footerTextView?.setText(R.string.loading)
        NetModel.requestInvestHistory(productId, 0, 10, object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                view.lrvInvestHistory?.refreshComplete()
                view.footerTextView?.setText(R.string.load_failed_check_network)
                ErrorHandler.handleError(code, errMsg, this@InvestHistoryActivity)
            }

            override fun onSuccess(response: JSONObject) {
                mOffset = 0
                view.lrvInvestHistory?.refreshComplete()
                AppDataStore.investHistory.clear()
                AppDataStore.appendInvestHistory(response)
                // The adapter exists only after the first setData, so the first success builds the
                // list and later successes only notify it.
                if (view.lraInvestHistory != null) view.lraInvestHistory!!.notifyDataSetChanged()
                else view.setData(AppDataStore.investHistory)
                view.footerTextView?.setText(R.string.list_footer_text)
                view.footerView?.isEnabled = true
            }
        })
    }

    override fun onLoadMore() {
        view.footerTextView?.setText(R.string.loading)
        // Example: after a refresh mOffset is 0, so this asks for ten rows from row 10; if they
        // come back, mOffset becomes 10 and the next call starts at 20.
        NetModel.requestInvestHistory(productId, mOffset + 10, 10, object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                view.lrvInvestHistory?.loadMoreComplete()
                view.footerTextView?.setText(R.string.load_failed_check_network)
            }

            override fun onSuccess(response: JSONObject) {
                // mOffset moves only on a non-empty page, so a retry after a failed or empty page
                // asks for the same rows again.
                if (!isEmptyResponse(response)) mOffset += 10
                view.lrvInvestHistory?.loadMoreComplete()
                view.footerTextView?.setText(R.string.list_footer_text)
                // An empty page overwrites the footer text just set and disables the footer, so no
                // further load-more taps arrive until a refresh re-enables it.
                if (isEmptyResponse(response)) {
                    view.footerTextView?.setText(R.string.no_more_item)
                    view.footerView?.isEnabled = false
                }
                AppDataStore.appendInvestHistory(response)
                view.lraInvestHistory?.notifyDataSetChanged()
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Umeng analytics is told when this screen pauses and resumes, so each visit is counted as
        // a page session.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    companion object {
        val productIdKey = "product_id"
    }
}
