/*
 * Drives the recharge record screen: it inflates the layout, finds the title, back button,
 * LRecyclerView, no-data placeholder and network-error image, and passes refresh, load-more and
 * click events to the presenter through ViewHelper. The presenter hands a LinkedList of records to
 * setData. setData wraps a new inner adapter in an LRecyclerViewAdapter, gives the list a linear
 * layout and adds a footer. The inner adapter shows a zero-amount record as a header row and every
 * other record as formatted amount, time and state.
 */
package cn.torrebex.android.yhcapp.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.model.structures.RechargeRecord
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.CommonFooter
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.LinkedList
import java.util.Locale
import org.mvpro.helper.ViewHelper
import org.mvpro.view.ViewImpl

class RechargeRecordView : ViewImpl() {

    var tvTitle: TextView? = null
    var ibBack: ImageButton? = null
    var lrvRechargeRecord: LRecyclerView? = null
    var lraRechargeRecord: LRecyclerViewAdapter? = null
    var emptyView: View? = null
    var footerView: CommonFooter? = null
    var footerTextView: TextView? = null

    var ivNetworkBad: ImageView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_recharge_record
    }

    override fun created() {
        tvTitle = findViewById(R.id.tv_title) as TextView?
        ibBack = findViewById(R.id.ib_title_back) as ImageButton?
        lrvRechargeRecord = findViewById(R.id.lrv_recharge_record) as LRecyclerView?
        emptyView = findViewById(R.id.inc_recharge_record_no_data)
        // The empty view and refresh style are set only if the layout has the list, so a missing
        // id leaves the screen without them instead of crashing.
        if (lrvRechargeRecord != null) {
            lrvRechargeRecord!!.setRefreshProgressStyle(2)
            lrvRechargeRecord!!.setEmptyView(emptyView)
        }

        ivNetworkBad = findViewById(R.id.iv_recharge_record_network_bad) as ImageView?
    }

    override fun bindEvent() {
        ViewHelper.bindRefresh(mPresenter, lrvRechargeRecord)
        ViewHelper.bindLoadMore(mPresenter, lrvRechargeRecord)
        ViewHelper.bindView(mPresenter, ibBack)
    }

    /**
     * 设置充值记录数据，处理LRecyclerView
     */
    fun setData(list: LinkedList<RechargeRecord>) {

        // Each call builds a new wrapper adapter and footer, so footerView and footerTextView
        // always refer to the latest ones.
        lraRechargeRecord = LRecyclerViewAdapter(RechargeRecordListAdapter(list))
        if (lrvRechargeRecord != null) {
            lrvRechargeRecord!!.layoutManager = LinearLayoutManager(mRootView.context)
            lrvRechargeRecord!!.adapter = lraRechargeRecord
            // Runs after the adapter is assigned, because addFooter reads the wrapper back from
            // lrvRechargeRecord.adapter.
            addFooter(mRootView.context)
        }
    }

    /**
     * 处理LRecyclerView页脚信息显示
     */
    fun addFooter(context: Context) {
        footerView = CommonFooter(context, R.layout.list_footer)
        footerTextView = footerView!!.findViewById(R.id.tv_footer) as TextView
        // Footer clicks go to the presenter like the back button.
        ViewHelper.bindView(mPresenter, footerView)
        (lrvRechargeRecord!!.adapter as LRecyclerViewAdapter).addFooterView(footerView)
    }

    /**
     * 处理LRecyclerView数据
     */
    class RechargeRecordListAdapter(list: LinkedList<RechargeRecord>) : RecyclerView.Adapter<RechargeRecordListAdapter.ItemView>() {
        /**
         * Holds the caller's list itself, not a copy, so the rows follow the caller's changes once
         * the adapter is notified.
         */
        private var mRechargeRecordList: LinkedList<RechargeRecord> = list

        override fun getItemCount(): Int {
            return mRechargeRecordList.size
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun onBindViewHolder(holder: ItemView?, position: Int) {
            if (holder != null) {
                // 金额为零的记录作为表头显示
                if (mRechargeRecordList[position].amount == BigDecimal.ZERO) {
                    // Kotlin == here calls BigDecimal.equals, which also compares scale, so only a
                    // zero with scale 0 takes this branch; 0.00 is shown as an ordinary row.
                    holder.tvAmount.setText(R.string.recharge_amount_yuan)
                    holder.tvTime.setText(R.string.recharge_time)
                    holder.tvState.setText(R.string.recharge_state)

                } else {

                    // Groups thousands and keeps two decimals, e.g. 1234.5 becomes "1,234.50".
                    holder.tvAmount.text = DecimalFormat("#,##0.00").format(mRechargeRecordList[position].amount)
                    // Shows the time as year.month.day and a 24-hour hour:minute.
                    holder.tvTime.text = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA).format(mRechargeRecordList[position].time)
                    holder.tvState.text = mRechargeRecordList[position].state
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ItemView {
            // attachToRoot is false because the RecyclerView attaches the row itself; a null
            // parent throws here.
            return ItemView(LayoutInflater.from(parent!!.context).inflate(R.layout.item_recharge_record, parent, false))
        }

        /**
         * 项布局解析
         */
        class ItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The three lookups run once per holder, so binding only sets text.
             */
            var tvAmount: TextView = itemView.findViewById(R.id.tv_recharge_record_amount) as TextView
            var tvTime: TextView = itemView.findViewById(R.id.tv_recharge_record_time) as TextView
            var tvState: TextView = itemView.findViewById(R.id.tv_recharge_record_state) as TextView

        }
    }
}
