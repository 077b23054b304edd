/*
 * Lists the user's presents in pages of ten, fetched by NetModel.requestUserGift with MODE into
 * AppDataStore.userPresentList. The list reloads from the first page on every resume and grows
 * through onLoadMore. Item taps reach onClick with the item's position in the view's tag. A
 * present with status 0 opens PresentReceiveActivity with its id, title, market value and flow
 * amount. Any other status fetches the gift's detail and shows it in a PRESENT_RECEIVE dialog.
 * mOffset tracks where the last loaded page began.
 */
package cn.torrebex.android.yhcapp.presenter

import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.callback.AppDataStore
import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.device.ApiConstant
import cn.torrebex.android.yhcapp.model.structures.MessageType
import cn.torrebex.android.yhcapp.view.PresentFragmentView
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import org.json.JSONObject
import org.mvpro.presenter.FragmentPresenterImpl
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 我的礼品：我的奖品
 */
class PresentFragment : FragmentPresenterImpl<PresentFragmentView>(), View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    // Start index of the last loaded page; pages are 10 items long.
    private var mOffset = 0

    /**
     * Missing or empty rows mean there are no more presents, which ends paging.
     */
    private fun isEmptyResponse(resp: JSONObject): Boolean {
        val arr = resp.optJSONArray(ApiConstant.rows)
        return arr == null || arr.length() == 0
    }

    /**
     * Nothing is loaded here; the first load waits for onResume.
     */
    override fun created(savedInstance: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so on returning to this fragment the list shows the first ten
        // presents again, with their current status.
        onRefresh()
    }

    override fun onClick(v: View?) {
        // A null view has no tag to read, so the click is ignored.
        if (v == null) return
        if (v == view.footerView) {
            onLoadMore()
            return
        }
        // The right text of an item carries its position: collect a present, or see a collected one
        val gift = AppDataStore.userPresentList[v.tag as Int]
        // Status 0 leads to collecting the present; every other status is treated as already
        // collected and shows its details instead.
        if (gift.status == 0) {
            // The market value is sent as text with grouped thousands and two decimals, so 1234.5
            // becomes 1,234.50; the flow amount is sent in its plain string form.
            startActivity(Intent(context, PresentReceiveActivity::class.java)
                    .putExtra(PresentReceiveActivity.keys.giftIdKey, gift.giftId)
                    .putExtra(PresentReceiveActivity.keys.productNameKey, gift.title)
                    .putExtra(PresentReceiveActivity.keys.marketValueKey, DecimalFormat("#,##0.00").format(gift.amount))
                    .putExtra(PresentReceiveActivity.keys.nationalFlowKey, gift.flowAmount.toPlainString()))
        } else {
            // The detail is requested again on each tap; nothing is kept between taps.
            NetModel.requestGiftDetail(gift.giftId, object : RequestCallback {
                override fun onFailed(code: Int, errMsg: String) {
                    ErrorHandler.handleError(code, errMsg, context)
                }

                override fun onSuccess(response: JSONObject) {
                    val detail = AppDataStore.parseFlowDetail(response)!!
                    // Both dialog buttons only close it.
                    val dialog = ResultDialog(context, MessageType.PRESENT_RECEIVE, object : ResultDialog.ResultListener {
                        override fun onConfirm() {}
                        override fun onCancel() {}
                    })
                    dialog.show()
                    // detail.time is taken as milliseconds since the epoch, as Date(Long) expects;
                    // the amount, phone and formatted time fill the present_detail string in that
                    // order.
                    dialog.setMessage(resources.getString(R.string.present_detail, detail.amount, detail.phone,
                            SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA).format(Date(detail.time))))
                }
            })
        }
    }

    override fun onRefresh() {
        view.footerTextView?.setText(R.string.loading)
        NetModel.requestUserGift(0, 10, MODE, object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                view.lrvPresent?.refreshComplete()
                // After a failed refresh the list is hidden behind the bad-network image until a
                // later refresh succeeds.
                view.lrvPresent?.visibility = View.GONE
                view.footerTextView?.setText(R.string.load_failed_check_network)
                view.ivNetworkBad?.visibility = View.VISIBLE
                ErrorHandler.handleError(code, errMsg, context)
            }

            override fun onSuccess(response: JSONObject) {
                // Reset before the list is replaced, so the next onLoadMore asks from row 10.
                mOffset = 0
                view.lrvPresent?.refreshComplete()
                AppDataStore.userPresentList.clear()
                AppDataStore.appendUserPresents(response)
                // The first success creates the adapter through setData; later successes only
                // notify it.
                if (view.lraPresent != null) view.lraPresent!!.notifyDataSetChanged()
                else view.setData(AppDataStore.userPresentList)
                view.footerTextView?.setText(R.string.list_footer_text)
                view.footerView?.isEnabled = true
                view.lrvPresent?.visibility = View.VISIBLE
                view.ivNetworkBad?.visibility = View.GONE
            }
        })
    }

    override fun onLoadMore() {
        view.footerTextView?.setText(R.string.loading)
        // Example: with mOffset 10 this asks for ten presents starting at row 20.
        NetModel.requestUserGift(mOffset + 10, 10, MODE, object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                view.lrvPresent?.loadMoreComplete()
                view.footerTextView?.setText(R.string.load_failed_check_network)
            }

            override fun onSuccess(response: JSONObject) {
                // mOffset advances only when rows come back, so a failed or empty page is asked
                // for again on the next tap.
                if (!isEmptyResponse(response)) mOffset += 10
                view.lrvPresent?.loadMoreComplete()
                view.footerTextView?.setText(R.string.list_footer_text)
                // An empty page shows the no-more text and disables the footer until the next
                // successful refresh.
                if (isEmptyResponse(response)) {
                    view.footerTextView?.setText(R.string.no_more_item)
                    view.footerView?.isEnabled = false
                }
                AppDataStore.appendUserPresents(response)
                view.lraPresent?.notifyDataSetChanged()
            }
        })
    }

    companion object {
        /** Gift list mode of the presents. */
        private val MODE = 4
    }
}
