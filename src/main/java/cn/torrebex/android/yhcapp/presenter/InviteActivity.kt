/*
 * Runs the invite-friends screen: a summary of rewards and friend counts, a paged list of invited
 * friends, and a share action. onRefresh starts the summary request and the first list page
 * together. The summary fills three text views from AppDataStore.assetInfo, and the list fills
 * AppDataStore.inviteRecords ten rows at a time, with mOffset tracking where the last page began.
 * The top text and the invite button both call share(), which fetches the share data from the
 * server on every tap and passes it to the system chooser.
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
import cn.torrebex.android.yhcapp.view.InviteView
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject
import org.mvpro.presenter.ActivityPresenterImpl
import java.text.DecimalFormat

/**
 * 邀请好友：邀请汇总、邀请的好友列表与分享
 */
class InviteActivity : ActivityPresenterImpl<InviteView>(), View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    // Start index of the last loaded page; pages are 10 items long.
    private var mOffset = 0

    /**
     * Missing or empty rows mean the invite list has no more friends; paging stops on this.
     */
    private fun isEmptyResponse(resp: JSONObject): Boolean {
        val arr = resp.optJSONArray(ApiConstant.rows)
        return arr == null || arr.length() == 0
    }

    override fun created(savedInstance: Bundle?) {
        // The top text view is labelled as a share action, and its clicks go to share().
        view.tvTotal?.setText(R.string.share)
        view.tvListTitle?.setText(R.string.invited_friends)
        onRefresh()
    }

    override fun onClick(v: View?) {
        when (v) {
            view.ibBack -> finish()
            view.footerView -> onLoadMore()
            // Each tap sends a new share-info request; share data is not reused between taps.
            view.tvTotal, view.btInvite -> share()
        }
    }

    /** Shares the invitation (title, text and link given by the server) through the apps that can send text. */
    private fun share() {
        NetModel.requestShareInfo(object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                ErrorHandler.handleError(code, errMsg, this@InviteActivity)
            }

            override fun onSuccess(response: JSONObject) {
                // The response is stored first and then read back from AppDataStore.shareInfo, so
                // the intent uses the data just received.
                AppDataStore.updateShareInfo(response)
                val info = AppDataStore.shareInfo
                // The send intent is plain text: the subject is the title, and the body is the
                // summary followed by one space and the link.
                val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, info.title)
                        .putExtra(Intent.EXTRA_TEXT, info.summary + " " + info.link)
                // If no installed app can take a plain-text send, a SHARE_NO_APP dialog is shown
                // instead; both of its buttons just close it.
                if (intent.resolveActivity(packageManager) == null) {
                    ResultDialog(this@InviteActivity, MessageType.SHARE_NO_APP, object : ResultDialog.ResultListener {
                        override fun onConfirm() {}
                        override fun onCancel() {}
                    }).show()
                } else {
                    // The chooser is titled with the share title and asks for a target app each
                    // time.
                    startActivity(Intent.createChooser(intent, info.title))
                }
            }
        })
    }

    private fun loadSummary() {
        // The summary is not paged and is refreshed with every onRefresh.
        NetModel.requestInviteSummary(object : RequestCallback {
            // The invite list, loaded at the same time, reports a failure
            override fun onFailed(code: Int, errMsg: String) {
            }

            override fun onSuccess(response: JSONObject) {
                AppDataStore.updateAssetInfo(response)
                val info = AppDataStore.assetInfo
                // The amount pattern groups thousands and always keeps two decimals: 1234.5 shows
                // as 1,234.50 and 0 as 0.00.
                view.tvInviteRule?.text = resources.getString(R.string.invite_total_award, DecimalFormat("#,##0.00").format(info.amount))
                view.tvRegisterTotal?.text = resources.getString(R.string.invite_register_friends, info.inviteCount)
                view.tvInvestTotal?.text = resources.getString(R.string.invite_invest_friends, info.investCount)
            }
        })
    }

    override fun onRefresh() {
        // The summary request runs alongside the list request, so their callbacks can arrive in
        // either order.
        loadSummary()
        view.footerTextView?.setText(R.string.loading)
        NetModel.requestInviteList(0, 10, object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                view.lrvInvite?.refreshComplete()
                // After a failed refresh the list is hidden behind the bad-network image until a
                // later refresh succeeds.
                view.lrvInvite?.visibility = View.GONE
                view.footerTextView?.setText(R.string.load_failed_check_network)
                view.ivNetworkBad?.visibility = View.VISIBLE
                ErrorHandler.handleError(code, errMsg, this@InviteActivity)
            }

            override fun onSuccess(response: JSONObject) {
                // Reset before the list is replaced, so the next onLoadMore asks from row 10.
                mOffset = 0
                view.lrvInvite?.refreshComplete()
                AppDataStore.inviteRecords.clear()
                AppDataStore.appendInviteRecords(response)
                // The first success creates the adapter through setData; later successes only
                // notify it.
                if (view.lraInvite != null) view.lraInvite!!.notifyDataSetChanged()
                else view.setData(AppDataStore.inviteRecords)
                view.footerTextView?.setText(R.string.list_footer_text)
                // Re-enables the footer in case an earlier empty page disabled it.
                view.footerView?.isEnabled = true
                view.lrvInvite?.visibility = View.VISIBLE
                view.ivNetworkBad?.visibility = View.GONE
            }
        })
    }

    override fun onLoadMore() {
        view.footerTextView?.setText(R.string.loading)
        // Example: with mOffset at 10 this asks for ten friends starting at row 20.
        NetModel.requestInviteList(mOffset + 10, 10, object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                view.lrvInvite?.loadMoreComplete()
                view.footerTextView?.setText(R.string.load_failed_check_network)
            }

            override fun onSuccess(response: JSONObject) {
                // mOffset advances only when rows come back, so a failed or empty page is asked
                // for again on the next tap.
                if (!isEmptyResponse(response)) mOffset += 10
                view.lrvInvite?.loadMoreComplete()
                view.footerTextView?.setText(R.string.list_footer_text)
                // An empty page replaces the footer text with the no-more message and disables the
                // footer until the next successful refresh.
                if (isEmptyResponse(response)) {
                    view.footerTextView?.setText(R.string.no_more_item)
                    view.footerView?.isEnabled = false
                }
                AppDataStore.appendInviteRecords(response)
                view.lraInvite?.notifyDataSetChanged()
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
