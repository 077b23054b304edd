/*
 * Lists the user's own investment records with pull-to-refresh and paged loading, ten rows per
 * request. onRefresh replaces AppDataStore.investRecords with the first page and resets mOffset.
 * onLoadMore appends the page after mOffset and advances it only when rows come back. A failed
 * refresh hides the list behind the bad-network image, and the next successful refresh swaps the
 * two back. The footer shows the load state and, while enabled, a tap on it calls onLoadMore.
 */
package cn.torrebex.android.yhcapp.presenter

import android.os.Bundle
import android.view.View
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.callback.AppDataStore
import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.device.ApiConstant
import cn.torrebex.android.yhcapp.view.InvestRecordView
import com.github.jdsjlzx.interfaces.OnItemClickListener
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject
import org.mvpro.presenter.ActivityPresenterImpl

/**
 * 我的投资记录
 */
class InvestRecordActivity : ActivityPresenterImpl<InvestRecordView>(), View.OnClickListener, OnRefreshListener, OnLoadMoreListener, OnItemClickListener {
    // Start index of the last loaded page; pages are 10 items long.
    private var mOffset = 0

    /**
     * No rows array, or an empty one, means the server has no more records; onLoadMore uses this
     * to stop paging.
     */
    private fun isEmptyResponse(resp: JSONObject): Boolean {
        val arr = resp.optJSONArray(ApiConstant.rows)
        return arr == null || arr.length() == 0
    }

    override fun created(savedInstance: Bundle?) {
        // The title reuses the invest history string resource.
        view.tvTitle?.setText(R.string.invest_history)
        onRefresh()
    }

    override fun onClick(v: View?) {
        when (v) {
            view.ibBack -> finish()
            view.footerView -> onLoadMore()
        }
    }

    // An invest record has no page of its own: a tap on it leads nowhere.
    override fun onItemClick(itemView: View?, position: Int) {
    }

    override fun onRefresh() {
        view.footerTextView?.setText(R.string.loading)
        NetModel.requestInvestRecord(0, 10, object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                view.lrvInvestRecord?.refreshComplete()
                // After a failed refresh the list is hidden in favour of the bad-network image,
                // even if earlier rows had loaded.
                view.lrvInvestRecord?.visibility = View.GONE
                view.footerTextView?.setText(R.string.load_failed_check_network)
                view.ivNetworkBad?.visibility = View.VISIBLE
                ErrorHandler.handleError(code, errMsg, this@InvestRecordActivity)
            }

            override fun onSuccess(response: JSONObject) {
                // Reset before the list is replaced, so the next onLoadMore starts at row 10.
                mOffset = 0
                view.lrvInvestRecord?.refreshComplete()
                AppDataStore.investRecords.clear()
                AppDataStore.appendInvestRecords(response)
                // The first successful refresh creates the adapter through setData; later ones
                // only notify it of the replaced rows.
                if (view.lraInvestRecord != null) view.lraInvestRecord!!.notifyDataSetChanged()
                else view.setData(AppDataStore.investRecords)
                view.footerTextView?.setText(R.string.list_footer_text)
                // Re-enables the footer in case an earlier empty page disabled it.
                view.footerView?.isEnabled = true
                view.lrvInvestRecord?.visibility = View.VISIBLE
                view.ivNetworkBad?.visibility = View.GONE
            }
        })
    }

    override fun onLoadMore() {
        view.footerTextView?.setText(R.string.loading)
        // Example: after a refresh and one full extra page mOffset is 10, so this asks for ten
        // records starting at row 20.
        NetModel.requestInvestRecord(mOffset + 10, 10, object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                view.lrvInvestRecord?.loadMoreComplete()
                view.footerTextView?.setText(R.string.load_failed_check_network)
            }

            override fun onSuccess(response: JSONObject) {
                // On an empty page mOffset stays put; appendInvestRecords is still called, with no
                // rows to add.
                if (!isEmptyResponse(response)) mOffset += 10
                view.lrvInvestRecord?.loadMoreComplete()
                view.footerTextView?.setText(R.string.list_footer_text)
                // The no-more text replaces the normal footer text, and the disabled footer stops
                // further load-more taps until the next successful refresh.
                if (isEmptyResponse(response)) {
                    view.footerTextView?.setText(R.string.no_more_item)
                    view.footerView?.isEnabled = false
                }
                AppDataStore.appendInvestRecords(response)
                view.lraInvestRecord?.notifyDataSetChanged()
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Reports this screen's pause and resume to Umeng analytics.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
}
