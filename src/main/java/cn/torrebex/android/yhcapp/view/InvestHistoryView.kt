/*
 * Shows an investment history list with a back button, pull-to-refresh, load-more and a footer.
 * created() finds the title, back button, list and empty-state views, and bindEvent() hands
 * back-button, refresh and load-more events to the presenter. setData() wraps a row adapter in an
 * LRecyclerViewAdapter, puts it on the list and then appends a footer. The list must already be
 * found by created() before setData(), or setData() leaves the screen unchanged.
 */
package cn.torrebex.android.yhcapp.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.model.structures.InvestHistory
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.CommonFooter
import org.mvpro.helper.ViewHelper
import org.mvpro.view.ViewImpl
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale

class InvestHistoryView : ViewImpl() {
    var tvTitle: TextView? = null
    var ibBack: ImageButton? = null
    var lrvInvestHistory: LRecyclerView? = null
    var lraInvestHistory: LRecyclerViewAdapter? = null

    var emptyView: View? = null

    var footerView: CommonFooter? = null
    var footerTextView: TextView? = null

    /**
     * Builds the footer from list_footer and binds it to the presenter. It reads the adapter back
     * from the list with !!, so it throws unless the list is found and its adapter is already set.
     */
    fun addFooter(context: Context) {
        footerView = CommonFooter(context, R.layout.list_footer)
        footerTextView = footerView!!.findViewById(R.id.tv_footer) as TextView
        ViewHelper.bindView(mPresenter, footerView)
        (lrvInvestHistory!!.adapter as LRecyclerViewAdapter).addFooterView(footerView)
    }

    /**
     * Keeps a reference to the caller's LinkedList rather than a copy, so every row is read by
     * index from that list.
     */
    class InvestHistoryListAdapter(private val mContext: Context, private val mList: LinkedList<InvestHistory>) :
            RecyclerView.Adapter<InvestHistoryListAdapter.ItemView>() {
        class ItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var tvInvestor: TextView = itemView.findViewById(R.id.tv_invest_history_investor) as TextView
            var tvAmount: TextView = itemView.findViewById(R.id.tv_invest_history_amount) as TextView
            var tvTime: TextView = itemView.findViewById(R.id.tv_invest_history_time) as TextView
        }

        override fun getItemCount(): Int {
            return mList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ItemView {
            // Passing false for attachToRoot leaves attaching the row to the RecyclerView, while
            // the parent still supplies layout params.
            val view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_invest_history, parent, false)
            return ItemView(view)
        }

        override fun onBindViewHolder(holder: ItemView?, position: Int) {
            if (holder == null) {
                return
            }

            // An entry with an empty mobile shows the column titles
            if (mList[position].mobile.isEmpty()) {
                holder.tvInvestor.text = mContext.resources.getString(R.string.investor)
                holder.tvAmount.text = mContext.resources.getString(R.string.invest_amount_yuan)
                holder.tvTime.text = mContext.resources.getString(R.string.invest_time)
            } else {
                holder.tvInvestor.text = mList[position].mobile
                // The amount is grouped by thousands with no decimals, so 1234567 gives
                // "1,234,567" where the locale groups with commas.
                holder.tvAmount.text = DecimalFormat("#,###").format(mList[position].amount)
                // time is taken as epoch milliseconds and shown in the device time zone, such as
                // "2020.01.05 14:30".
                holder.tvTime.text = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA).format(Date(mList[position].time))
            }
        }
    }

    fun setData(list: LinkedList<InvestHistory>) {
        val adapter = InvestHistoryListAdapter(mRootView.context, list)
        lraInvestHistory = LRecyclerViewAdapter(adapter)

        lrvInvestHistory?.let {
            it.layoutManager = LinearLayoutManager(mRootView.context)
            it.adapter = lraInvestHistory

            // Must follow the adapter assignment above, since addFooter() fetches the adapter from
            // the list.
            addFooter(mRootView.context)
        }
    }

    override fun created() {
        tvTitle = findViewById(R.id.tv_title)
        ibBack = findViewById(R.id.ib_title_back)
        lrvInvestHistory = findViewById(R.id.lrv_invest_history)
        emptyView = findViewById(R.id.inc_invest_history_no_data)

        lrvInvestHistory?.apply {
            setRefreshProgressStyle(2)
            // The list shows this view instead of rows when its adapter has no items.
            setEmptyView(this@InvestHistoryView.emptyView)
        }
    }

    override fun bindEvent() {
        ViewHelper.bindView(mPresenter, ibBack)
        ViewHelper.bindRefresh(mPresenter, lrvInvestHistory)
        ViewHelper.bindLoadMore(mPresenter, lrvInvestHistory)
    }

    override fun getLayoutId(): Int = R.layout.activity_invest_history
}
