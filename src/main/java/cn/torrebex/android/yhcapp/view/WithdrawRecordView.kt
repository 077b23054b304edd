/*
 * Shows a list of withdrawal records in a list that supports pull-to-refresh and load-more, with a
 * header row drawn from a marker record. created looks up the views and gives the list its empty
 * view. bindEvent then sends refresh, load-more and back-button events to the presenter, so it
 * needs the views that created assigns. setData wraps the records in a new inner adapter, installs
 * it with a vertical linear layout, and then adds a footer that depends on that adapter.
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
import org.mvpro.helper.ViewHelper
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.model.structures.WithdrawRecord
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.CommonFooter
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.LinkedList
import java.util.Locale
import org.mvpro.view.ViewImpl

class WithdrawRecordView : ViewImpl() {

    var tvTitle: TextView? = null
    var ibBack: ImageButton? = null

    var lrvWithdrawRecord: LRecyclerView? = null
    var lraWithdrawRecord: LRecyclerViewAdapter? = null
    var emptyView: View? = null
    var footerView: CommonFooter? = null
    var footerTextView: TextView? = null
    var ivNetworkBad: ImageView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw_record
    }

    /**
     * Turns each record into one row. The list is kept by reference, not copied.
     */
    class WithdrawRecordListAdapter(private var mWithdrawRecordList: LinkedList<WithdrawRecord>) :
            RecyclerView.Adapter<WithdrawRecordListAdapter.ItemView>() {

        override fun getItemCount(): Int {
            return mWithdrawRecordList.size
        }

        /**
         * Item ids are positions, so an id stays with a slot in the list rather than with a
         * particular record.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ItemView {
            val context = parent!!.context
            val view = LayoutInflater.from(context).inflate(R.layout.item_withdraw_record, parent, false)
            return ItemView(view)
        }

        override fun onBindViewHolder(holder: ItemView?, position: Int) {
            if (holder != null) {
                val withdrawRecord = mWithdrawRecordList[position]
                // Kotlin's == calls BigDecimal.equals, which also compares scale. So only a zero
                // with scale 0 marks the header row; an amount of 0.00 is shown as an ordinary
                // row.
                if (withdrawRecord.amount == BigDecimal.ZERO) {
                    // 表头
                    holder.tvAmount.setText(R.string.withdraw_amount_yuan)
                    holder.tvTime.setText(R.string.withdraw_time)
                    holder.tvState.setText(R.string.withdraw_state)
                } else {
                    // An amount of 12345.6 is shown as "12,345.60", with two decimals and grouping
                    // commas.
                    holder.tvAmount.text = DecimalFormat("#,##0.00").format(withdrawRecord.amount)
                    // The locale is fixed, so the output does not change with the device locale.
                    holder.tvTime.text = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA).format(withdrawRecord.time)
                    holder.tvState.text = withdrawRecord.state
                }
            }
        }

        class ItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var tvAmount: TextView
            var tvTime: TextView
            var tvState: TextView

            init {
                tvAmount = itemView.findViewById(R.id.tv_withdraw_record_amount) as TextView
                tvTime = itemView.findViewById(R.id.tv_withdraw_record_time) as TextView
                tvState = itemView.findViewById(R.id.tv_withdraw_record_state) as TextView
            }
        }
    }

    override fun created() {
        tvTitle = findViewById(R.id.tv_title)
        ibBack = findViewById(R.id.ib_title_back)
        lrvWithdrawRecord = findViewById(R.id.lrv_withdraw_record)
        emptyView = findViewById(R.id.inc_withdraw_record_no_data)
        // If the layout has no list view, the progress style and empty view are not set.
        if (lrvWithdrawRecord != null) {
            lrvWithdrawRecord!!.setRefreshProgressStyle(2)
            lrvWithdrawRecord!!.setEmptyView(emptyView)
        }

        ivNetworkBad = findViewById(R.id.iv_withdraw_record_network_bad)
    }

    override fun bindEvent() {
        ViewHelper.bindRefresh(mPresenter, lrvWithdrawRecord)
        ViewHelper.bindLoadMore(mPresenter, lrvWithdrawRecord)
        ViewHelper.bindView(mPresenter, ibBack)
    }

    fun setData(list: LinkedList<WithdrawRecord>) {
        // Each call builds a new wrapped adapter and a new footer, replacing the previous ones.
        this.lraWithdrawRecord = LRecyclerViewAdapter(WithdrawRecordListAdapter(list))
        if (lrvWithdrawRecord != null) {
            lrvWithdrawRecord!!.layoutManager = LinearLayoutManager(mRootView.context)
            lrvWithdrawRecord!!.adapter = lraWithdrawRecord
            // This must come after the adapter is assigned, because addFooter reads it back from
            // the list.
            addFooter(mRootView.context)
        }
    }

    /**
     * 增加RecyclerView的Footer
     *
     * @param context 上下文
     */
    fun addFooter(context: Context) {
        val footer = CommonFooter(context, R.layout.list_footer)
        this.footerView = footer
        this.footerTextView = footer.findViewById(R.id.tv_footer) as TextView
        // Footer clicks go to the presenter, the same way the back button's do.
        ViewHelper.bindView(mPresenter, footer)
        // This requires that setData has already installed an LRecyclerViewAdapter. If the list or
        // its adapter is null, the cast fails.
        val lraAdapter = lrvWithdrawRecord!!.adapter as LRecyclerViewAdapter
        lraAdapter.addFooterView(footerView)
    }
}
