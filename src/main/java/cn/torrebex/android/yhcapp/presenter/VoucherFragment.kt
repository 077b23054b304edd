/*
 * Lists the user's usable gifts in pages of ten, kept in AppDataStore.voucherList. It reloads from
 * the first page on every onResume. Tapping the footer loads the next page. Tapping an item reads
 * its list position from the view tag. Investment-type gifts send the user to the invest page of
 * the main screen, and any other type is collected into the balance. A collected gift triggers a
 * fresh refresh, so the list is rebuilt from the store.
 */
package cn.torrebex.android.yhcapp.presenter

import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.callback.AppDataStore
import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.device.ApiConstant
import cn.torrebex.android.yhcapp.model.structures.GiftType
import cn.torrebex.android.yhcapp.model.structures.MessageType
import cn.torrebex.android.yhcapp.model.structures.ResultType
import cn.torrebex.android.yhcapp.view.VoucherFragmentView
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import org.json.JSONObject
import org.mvpro.presenter.FragmentPresenterImpl

/**
 * 我的礼品：可用的礼券
 */
class VoucherFragment : FragmentPresenterImpl<VoucherFragmentView>(), View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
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
        // Reloading on each resume shows the current gift state after returning from another
        // screen.
        onRefresh()
    }

    override fun onClick(v: View?) {
        if (v == null) return
        if (v == view.footerView) {
            onLoadMore()
            return
        }
        // The right text of an item carries its position
        val gift = AppDataStore.voucherList[v.tag as Int]
        when (gift.type) {
            // These four types are used by investing, so the user is sent to the invest page
            // rather than collecting anything.
            GiftType.INTEREST_UP, GiftType.INTEREST_UP_DEMAND, GiftType.EXPERIENCE, GiftType.CASH_VOUCHER ->
                startActivity(Intent(context, MainActivity::class.java).putExtra(MainActivity.PAGE_TYPE, MainActivity.PAGE_INVEST))
            else -> receiveCash(gift.giftId)
        }
    }

    /** Collects a cash gift into the balance; the deal password must be set first. */
    private fun receiveCash(giftId: String) {
        if (!AppDataStore.userInfo.hasDealPassword) {
            // Started without waiting for a result; the user has to tap the gift again after
            // setting the password.
            startActivity(Intent(context, DealPasswordSettingActivity::class.java)
                    .putExtra(ResultActivity.extraKeys.sourceKey, ResultType.TRADER_PASSWORD_FROM_CASH_VOUCHER_SUCCESS.type))
            return
        }
        NetModel.requestCashVoucherReceive(giftId, object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                ErrorHandler.handleError(code, errMsg, context)
            }

            override fun onSuccess(response: JSONObject) {
                ResultDialog(context, MessageType.CASH_RECEIVE, object : ResultDialog.ResultListener {
                    // The dialog only informs; both buttons do nothing.
                    override fun onConfirm() {}
                    override fun onCancel() {}
                }).show()
                // Reloads from the first page so the list shows the gifts as they are after
                // collection.
                onRefresh()
            }
        })
    }

    override fun onRefresh() {
        view.footerTextView?.setText(R.string.loading)
        // MODE picks the usable gifts; offset 0 with ten items.
        NetModel.requestUserGift(0, 10, MODE, object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                view.lrvVoucher?.refreshComplete()
                view.lrvVoucher?.visibility = View.GONE
                view.footerTextView?.setText(R.string.load_failed_check_network)
                view.ivNetworkBad?.visibility = View.VISIBLE
                ErrorHandler.handleError(code, errMsg, context)
            }

            override fun onSuccess(response: JSONObject) {
                mOffset = 0
                view.lrvVoucher?.refreshComplete()
                // Cleared first so a refresh replaces the rows.
                AppDataStore.voucherList.clear()
                AppDataStore.appendVoucherList(response)
                if (view.lraVoucher != null) view.lraVoucher!!.notifyDataSetChanged()
                else view.setData(AppDataStore.voucherList)
                view.footerTextView?.setText(R.string.list_footer_text)
                view.footerView?.isEnabled = true
                view.lrvVoucher?.visibility = View.VISIBLE
                view.ivNetworkBad?.visibility = View.GONE
            }
        })
    }

    override fun onLoadMore() {
        view.footerTextView?.setText(R.string.loading)
        // E.g. with mOffset 0 this asks for items from 10; the offset grows by ten only when a
        // page has rows.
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
                    // Disabled once an empty page arrives, until the next successful refresh
                    // enables it again.
                    view.footerView?.isEnabled = false
                }
                AppDataStore.appendVoucherList(response)
                view.lraVoucher?.notifyDataSetChanged()
            }
        })
    }

    companion object {
        /** Gift list mode of the usable gifts. */
        private val MODE = 1
    }
}
