/*
 * Runs the message center: a paged list of messages stored in AppDataStore.messageList, ten per
 * request. It offers pull-to-refresh, a footer that loads more, and a bad-network image after a
 * failed refresh. mOffset holds where the last loaded page began, and each successful refresh
 * resets it. Tapping an unread message sends a read request and sets the local flag once the
 * server accepts. If the message has a link, the tap also hands that link to MainActivity as the
 * intent action.
 */
package cn.torrebex.android.yhcapp.presenter

import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.callback.AppDataStore
import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.device.ApiConstant
import cn.torrebex.android.yhcapp.view.MessageCenterView
import com.github.jdsjlzx.interfaces.OnItemClickListener
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject
import org.mvpro.presenter.ActivityPresenterImpl

/**
 * 消息中心
 */
class MessageCenterActivity : ActivityPresenterImpl<MessageCenterView>(), View.OnClickListener, OnRefreshListener, OnLoadMoreListener, OnItemClickListener {
    // Start index of the last loaded page; pages are 10 items long.
    private var mOffset = 0

    /**
     * Missing or empty rows mean there are no more messages; paging stops on this.
     */
    private fun isEmptyResponse(resp: JSONObject): Boolean {
        val arr = resp.optJSONArray(ApiConstant.rows)
        return arr == null || arr.length() == 0
    }

    override fun created(savedInstance: Bundle?) {
        view.tvTitle?.setText(R.string.message_center)
        onRefresh()
    }

    override fun onClick(v: View?) {
        when (v) {
            view.ibBack -> finish()
            view.footerView -> onLoadMore()
        }
    }

    /** A tapped message is marked read, and its link, if any, opens as the main screen opens links (app:// or http). */
    override fun onItemClick(itemView: View?, position: Int) {
        // The position indexes AppDataStore.messageList directly, so it must match the adapter's
        // rows.
        val message = AppDataStore.messageList[position]
        // Read messages send no request; a tap on them only follows the link.
        if (!message.isRead) {
            NetModel.requestMessageRead(message.id, object : RequestCallback {
                override fun onFailed(code: Int, errMsg: String) {
                    ErrorHandler.handleError(code, errMsg, this@MessageCenterActivity)
                }

                override fun onSuccess(response: JSONObject) {
                    // The flag changes only after the server accepts, and the whole adapter is
                    // redrawn to show it; if the request fails, the message stays unread.
                    message.isRead = true
                    view.lraMessageList?.notifyDataSetChanged()
                }
            })
        }
        // The link opens at once, without waiting for the read request; an empty link leaves the
        // user on this screen.
        if (message.link.isNotEmpty()) startActivity(Intent(this, MainActivity::class.java).setAction(message.link))
    }

    override fun onRefresh() {
        view.footerTextView?.setText(R.string.loading)
        NetModel.requestMessageList(0, 10, object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                view.lrvMessageList?.refreshComplete()
                // After a failed refresh the list is hidden behind the bad-network image until a
                // later refresh succeeds.
                view.lrvMessageList?.visibility = View.GONE
                view.footerTextView?.setText(R.string.load_failed_check_network)
                view.ivNetworkBad?.visibility = View.VISIBLE
                ErrorHandler.handleError(code, errMsg, this@MessageCenterActivity)
            }

            override fun onSuccess(response: JSONObject) {
                // Reset before the list is replaced, so the next onLoadMore starts at row 10.
                mOffset = 0
                view.lrvMessageList?.refreshComplete()
                AppDataStore.messageList.clear()
                AppDataStore.appendMessageList(response)
                // The first success creates the adapter through setData; later successes only
                // notify it.
                if (view.lraMessageList != null) view.lraMessageList!!.notifyDataSetChanged()
                else view.setData(AppDataStore.messageList)
                view.footerTextView?.setText(R.string.list_footer_text)
                // Re-enables the footer in case an earlier empty page disabled it.
                view.footerView?.isEnabled = true
                view.lrvMessageList?.visibility = View.VISIBLE
                view.ivNetworkBad?.visibility = View.GONE
            }
        })
    }

    override fun onLoadMore() {
        view.footerTextView?.setText(R.string.loading)
        // Example: after a refresh mOffset is 0, so this asks for messages 10 to 19; once they
        // arrive, mOffset is 10 and the next call starts at 20.
        NetModel.requestMessageList(mOffset + 10, 10, object : RequestCallback {
            override fun onFailed(code: Int, errMsg: String) {
                view.lrvMessageList?.loadMoreComplete()
                view.footerTextView?.setText(R.string.load_failed_check_network)
            }

            override fun onSuccess(response: JSONObject) {
                // mOffset advances only on a non-empty page, so a failed or empty page is
                // requested again on the next tap.
                if (!isEmptyResponse(response)) mOffset += 10
                view.lrvMessageList?.loadMoreComplete()
                view.footerTextView?.setText(R.string.list_footer_text)
                // An empty page shows the no-more text and disables the footer until the next
                // successful refresh.
                if (isEmptyResponse(response)) {
                    view.footerTextView?.setText(R.string.no_more_item)
                    view.footerView?.isEnabled = false
                }
                AppDataStore.appendMessageList(response)
                view.lraMessageList?.notifyDataSetChanged()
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
