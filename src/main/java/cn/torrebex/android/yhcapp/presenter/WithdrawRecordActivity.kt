/*
 * Shows the user's withdrawal records as a list filled ten rows at a time from
 * NetModel.requestWithdrawRecord into the shared AppDataStore.withdrawRecords list that the view's
 * adapter displays. onRefresh runs from created and on pull-to-refresh, and reloads the first
 * page. onLoadMore runs from the list or a footer click, and appends the page after mOffset. An
 * empty page disables the footer as a no-more-items label until a successful refresh enables it
 * again.
 */
package cn.torrebex.android.yhcapp.presenter

import android.os.Bundle
import android.view.View
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.callback.AppDataStore
import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.device.ApiConstant
import cn.torrebex.android.yhcapp.view.WithdrawRecordView
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject
import org.mvpro.presenter.ActivityPresenterImpl

/**
 * 提现记录
 */
class WithdrawRecordActivity : ActivityPresenterImpl<WithdrawRecordView>(), View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    // Start index of the last loaded page; pages are 10 items long.
    private var mOffset = 0

    /**
     * A missing rows array counts as empty, just like one of length zero.
     */
    private fun isEmptyResponse(resp: JSONObject): Boolean {
        val arr = resp.optJSONArray(ApiConstant.rows)
        return arr == null || arr.length() == 0
    }

    override fun created(savedInstance: Bundle?) {
        view.tvTitle?.setText(R.string.withdraw_record)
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
        // A refresh always asks from index 0, but mOffset is reset only when an answer arrives, so
        // a failed refresh keeps the old paging position.
        NetModel.requestWithdrawRecord(0, 10, object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                view.lrvWithdrawRecord?.refreshComplete()
                view.lrvWithdrawRecord?.visibility = View.GONE
                view.footerTextView?.setText(R.string.load_failed_check_network)
                view.ivNetworkBad?.visibility = View.VISIBLE
                ErrorHandler.handleError(code, errMsg, this@WithdrawRecordActivity)
            }

            override fun onSuccess(response: JSONObject) {
                mOffset = 0
                view.lrvWithdrawRecord?.refreshComplete()
                // The store is cleared before appending, so refreshed rows replace the shown rows
                // instead of following them.
                AppDataStore.withdrawRecords.clear()
                AppDataStore.appendWithdrawRecords(response)
                // The first answer has no adapter yet, so setData builds one from the store list;
                // later answers only notify the existing adapter.
                if (view.lraWithdrawRecord != null) view.lraWithdrawRecord!!.notifyDataSetChanged()
                else view.setData(AppDataStore.withdrawRecords)
                view.footerTextView?.setText(R.string.list_footer_text)
                view.footerView?.isEnabled = true
                view.lrvWithdrawRecord?.visibility = View.VISIBLE
                view.ivNetworkBad?.visibility = View.GONE
            }
        })
    }

    override fun onLoadMore() {
        view.footerTextView?.setText(R.string.loading)
        // After a refresh mOffset is 0, so the first load-more asks from start 10; a non-empty
        // answer raises mOffset to 10, and the next asks from 20.
        NetModel.requestWithdrawRecord(mOffset + 10, 10, object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                view.lrvWithdrawRecord?.loadMoreComplete()
                view.footerTextView?.setText(R.string.load_failed_check_network)
            }

            override fun onSuccess(response: JSONObject) {
                // The offset advances only when rows came back, so a later try after an empty page
                // asks the same start again.
                if (!isEmptyResponse(response)) mOffset += 10
                view.lrvWithdrawRecord?.loadMoreComplete()
                view.footerTextView?.setText(R.string.list_footer_text)
                if (isEmptyResponse(response)) {
                    view.footerTextView?.setText(R.string.no_more_item)
                    view.footerView?.isEnabled = false
                }
                AppDataStore.appendWithdrawRecords(response)
                view.lraWithdrawRecord?.notifyDataSetChanged()
            }
        })
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
}
