/*
 * Loads a paged list of products, ten per page, into the shared AppDataStore.newProducts list and
 * keeps the list, its footer and an error image in step with each request. onRefresh runs on every
 * resume and on pull-to-refresh, and it replaces the list with the first page. onLoadMore, which a
 * footer tap also triggers, asks for the page after mOffset and appends it. Item taps log an
 * analytics event and open ProductActivity for the product at that position.
 */
package cn.torrebex.android.yhcapp.presenter

import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.callback.AppDataStore
import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.device.ApiConstant
import cn.torrebex.android.yhcapp.view.InvestFragmentView
import com.github.jdsjlzx.interfaces.OnItemClickListener
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import org.json.JSONObject
import org.mvpro.presenter.FragmentPresenterImpl

class InvestFragment : FragmentPresenterImpl<InvestFragmentView>(), View.OnClickListener, OnRefreshListener, OnLoadMoreListener, OnItemClickListener {
    // Start index of the last loaded page; pages are 10 items long.
    private var mOffset: Int = 0

    /**
     * A missing rows array counts as empty, so either one marks the end of the list.
     */
    private fun isEmptyResponse(resp: JSONObject): Boolean {
        val arr = resp.optJSONArray(ApiConstant.rows)
        return arr == null || arr.length() == 0
    }

    override fun created(savedInstance: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        // Reloads the first page each time the fragment resumes and drops any pages loaded
        // earlier.
        onRefresh()
    }

    override fun onClick(v: View?) {
        if (v != null) {
            // Only the adapter's footer view is handled; tapping it loads the next page the same
            // way the load-more callback does.
            when (v) {
                (view.lrvInvestList!!.adapter as LRecyclerViewAdapter).getFooterView() -> onLoadMore()
            }
        }
    }

    override fun onItemClick(itemView: View?, position: Int) {
        if (itemView != null) {
            // The event key uses a one-based position, so position 0 is formatted as 1.
            com.umeng.analytics.MobclickAgent.onEvent(context, ApiConstant.projectFormat.format(position + 1))
            // position indexes AppDataStore.newProducts directly, so the adapter must show that
            // list in the same order.
            startActivity(Intent(context, ProductActivity::class.java).putExtra(ProductActivity.PRODUCT_ID, AppDataStore.newProducts[position].id))
        }
    }

    override fun onRefresh() {
        view.footerTextView?.setText(R.string.loading)
        NetModel.requestProductList(0, 10, object : RequestCallback {
            override fun onFailed(errCode: Int, errMsg: String) {
                view.lrvInvestList?.refreshComplete()
                // On failure the list is hidden and the network-error image is shown instead.
                view.lrvInvestList?.visibility = View.GONE
                view.footerTextView?.setText(R.string.load_failed_check_network)
                view.ivNetworkBad?.visibility = View.VISIBLE
                ErrorHandler.handle(errCode, errMsg, context, ErrorHandler.defaultMode())
            }

            override fun onSuccess(response: JSONObject) {
                // The offset resets only on success, so a failed refresh leaves paging where it
                // was.
                mOffset = 0
                view.lrvInvestList?.refreshComplete()
                // Clearing before appending leaves only the first page in the shared list.
                AppDataStore.newProducts.clear()
                AppDataStore.appendNewProducts(response)
                val adapter = view.adapterInvestList
                // The first successful load hands the list to the view; later loads only notify
                // the existing adapter.
                if (adapter != null) {
                    adapter.notifyDataSetChanged()
                } else {
                    view.setData(AppDataStore.newProducts)
                }
                view.footerTextView?.setText(R.string.list_footer_text);
                view.lrvInvestList?.adapter?.let {
                    (it as LRecyclerViewAdapter).getFooterView().let {
                        // Re-enables the footer, which onLoadMore disables once the end is
                        // reached.
                        it.setEnabled(true)
                    }
                }
                view.lrvInvestList?.visibility = View.VISIBLE
                view.ivNetworkBad?.visibility = View.GONE
            }
        })
        (activity as MainActivity).handleNewVouchersRequest()
        (activity as MainActivity).handleMyAlert()
    }

    override fun onLoadMore() {
        view.footerTextView?.setText(R.string.loading)
        // The next page starts ten past the last loaded one: with mOffset 20 it asks for ten items
        // starting at 30.
        NetModel.requestProductList(mOffset + 10, 10, object : RequestCallback {
            override fun onFailed(errCode: Int, errMsg: String) {
                view.lrvInvestList?.loadMoreComplete()
                view.footerTextView?.setText(R.string.load_failed_check_network)
            }

            override fun onSuccess(response: JSONObject) {
                // The offset advances only when rows came back, so an empty page is asked for
                // again at the same offset next time.
                if (!isEmptyResponse(response)) mOffset += 10
                view.lrvInvestList!!.loadMoreComplete()
                view.footerTextView!!.setText(R.string.list_footer_text);
                if (isEmptyResponse(response)) {
                    // Replaces the footer text set just above.
                    view.footerTextView!!.setText(R.string.no_more_item);
                    view.lrvInvestList?.adapter?.let {
                        (it as LRecyclerViewAdapter).getFooterView().let {
                            it?.setEnabled(false)
                        }
                    }
                }
                // Runs even for an empty response, and the adapter is notified either way.
                AppDataStore.appendNewProducts(response)
                view.adapterInvestList!!.notifyDataSetChanged()
            }
        })
    }
}
