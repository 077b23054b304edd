/*
 * Builds the friend-invite screen and fills its list. created() looks up the widgets and sets up
 * the empty view. bindEvent() routes clicks, pull-to-refresh and load-more on the list to the
 * presenter. setData() wraps the invite list in InviteListAdapter, puts that inside an
 * LRecyclerViewAdapter and attaches a footer. It relies on created() having already found
 * lrvInvite.
 */
package cn.torrebex.android.yhcapp.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.model.structures.FriendInvite
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.CommonFooter
import org.mvpro.helper.ViewHelper
import org.mvpro.view.ViewImpl
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale

/**
 * 好友邀请View
 */

class InviteView : ViewImpl() {

    var tvTitle: TextView? = null
    var ibBack: ImageButton? = null
    var tvTotal: TextView? = null

    var tvInviteRule: TextView? = null

    var tvRegisterTotal: TextView? = null
    var tvInvestTotal: TextView? = null
    var tvListTitle: TextView? = null

    var lrvInvite: LRecyclerView? = null
    var lraInvite: LRecyclerViewAdapter? = null

    var btInvite: Button? = null

    var emptyView: View? = null
    var llEmptyView: LinearLayout? = null
    var ivEmptyView: ImageView? = null

    var footerView: CommonFooter? = null
    var footerTextView: TextView? = null

    var ivNetworkBad: ImageView? = null

    /**
     * Casts the list's current adapter to LRecyclerViewAdapter, so it must run only after one has
     * been set; setData() sets it just before calling this. The footer's clicks go to the
     * presenter like the other bound views.
     */
    fun addFooter(context: Context) {
        footerView = CommonFooter(context, R.layout.list_footer)
        footerTextView = footerView!!.findViewById(R.id.tv_footer) as TextView
        ViewHelper.bindView(mPresenter, footerView)
        (lrvInvite!!.adapter as LRecyclerViewAdapter).addFooterView(footerView)
    }

    /**
     * Each call builds new adapters and a new layout manager, replacing the previous ones. The
     * footer is added once per new wrapper. If lrvInvite is null, lraInvite is still stored but
     * nothing is shown and no footer is added.
     */
    fun setData(list: LinkedList<FriendInvite>) {
        val adapter = InviteListAdapter(mRootView.context, list)
        lraInvite = LRecyclerViewAdapter(adapter)
        if (lrvInvite != null) {
            lrvInvite!!.layoutManager = LinearLayoutManager(mRootView.context)
            lrvInvite!!.adapter = lraInvite
            addFooter(mRootView.context)
        }
    }

    override fun created() {
        tvTitle = findViewById(R.id.tv_title)
        ibBack = findViewById(R.id.ib_title_back)
        tvTotal = findViewById(R.id.tv_title_login)

        tvInviteRule = findViewById(R.id.tv_invite_total_award)

        tvRegisterTotal = findViewById(R.id.tv_invite_register_friends_amount)
        tvInvestTotal = findViewById(R.id.tv_invite_invest_friends_amount)
        tvListTitle = findViewById(R.id.tv_invite_list_title)

        lrvInvite = findViewById(R.id.lrv_invite)

        btInvite = findViewById(R.id.bt_invite)

        emptyView = findViewById(R.id.inc_invite_no_data)
        ivEmptyView = findViewById(R.id.iv_no_data)

        // Copies the icon's current params into LinearLayout params before changing them. The 80
        // top margin is in pixels, so its size on screen varies with screen density.
        val lp = LinearLayout.LayoutParams(ivEmptyView!!.layoutParams)
        lp.topMargin = 80
        lp.gravity = Gravity.CENTER
        ivEmptyView!!.layoutParams = lp

        // Registers the included no-data layout as the list's empty view.
        if (lrvInvite != null) {
            lrvInvite!!.setRefreshProgressStyle(2)
            lrvInvite!!.setEmptyView(emptyView)
        }

        // The bad-network image is only looked up here and is not bound to any event.
        ivNetworkBad = findViewById(R.id.iv_invite_network_bad)
    }

    override fun bindEvent() {
        // The presenter handles clicks for the back button, the title-bar text and the invite
        // button.
        ViewHelper.bindView(mPresenter, ibBack, tvTotal, btInvite)
        ViewHelper.bindRefresh(mPresenter, lrvInvite)
        ViewHelper.bindLoadMore(mPresenter, lrvInvite)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_invite
    }

    /**
     * Reads rows straight from the LinkedList it was given. Indexed access on a LinkedList walks
     * the nodes, so each bind costs O(position).
     */
    class InviteListAdapter(private val mContext: Context,
                            private val mList: LinkedList<FriendInvite>)
        : RecyclerView.Adapter<InviteListAdapter.ViewHolder>() {

        override fun getItemCount(): Int {
            return mList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent!!.context)
                    .inflate(R.layout.item_invite, parent, false)
            return ViewHolder(view)
        }

        /**
         * Shows the phone number as stored. The active flag becomes the localized yes or no
         * string. The time is treated as epoch milliseconds and printed as yyyy.MM.dd in the
         * device's default time zone.
         */
        override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
            if (holder != null) {
                holder.tvPhone.text = mList[position].phone
                holder.tvActive.text =
                        if (mList[position].active) mContext.resources.getString(R.string.yes)
                        else mContext.resources.getString(R.string.no)
                holder.tvTime.text = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
                        .format(Date(mList[position].time))
            }
        }

        /**
         * Looks up the three row TextViews once per inflated row, so rebinding skips findViewById.
         */
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var tvPhone: TextView = itemView.findViewById(R.id.tv_item_invite_phone) as TextView
            var tvActive: TextView = itemView.findViewById(R.id.tv_item_invite_active) as TextView
            var tvTime: TextView = itemView.findViewById(R.id.tv_item_invite_time) as TextView

        }
    }
}
