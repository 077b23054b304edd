/*
 * Shows a list of InvestRecord entries with pull-to-refresh, load-more, an empty-state view and a
 * footer, and hands the list's events to the presenter through ViewHelper. created() looks up the
 * title, list, empty and network views, then bindEvent() registers refresh, load-more and the back
 * button with the presenter. setData() must come after created(), because it only installs a new
 * adapter when the list view was found. InvestRecordListAdapter fills each row, choosing which
 * center area, which date and which colors to show from the record's InvestState.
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
import android.widget.LinearLayout
import android.widget.TextView
import org.mvpro.helper.ViewHelper
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.model.structures.InvestRecord
import cn.torrebex.android.yhcapp.model.structures.InvestState
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.CommonFooter
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.LinkedList
import java.util.Locale
import org.mvpro.view.ViewImpl

class InvestRecordView : ViewImpl() {
    var tvTitle: TextView? = null
    var ibBack: ImageButton? = null
    var lrvInvestRecord: LRecyclerView? = null
    var lraInvestRecord: LRecyclerViewAdapter? = null
    var emptyView: View? = null
    var footerView: CommonFooter? = null
    var footerTextView: TextView? = null
    var ivNetworkBad: ImageView? = null

    /**
     * Builds the footer from list_footer, keeps its tv_footer text view in footerTextView and
     * binds the footer to the presenter before adding it to the wrapper adapter now on the list.
     * The list view must exist and its adapter must be an LRecyclerViewAdapter, or the !! or the
     * cast throws.
     */
    fun addFooter(context: Context) {
        footerView = CommonFooter(context, R.layout.list_footer)
        footerTextView = footerView!!.findViewById(R.id.tv_footer) as TextView
        ViewHelper.bindView(mPresenter, footerView)
        (lrvInvestRecord!!.adapter as LRecyclerViewAdapter).addFooterView(footerView)
    }

    /**
     * Each call builds a new adapter and wrapper around the given list, so the list then shows
     * exactly that list. The footer belonged to the old wrapper, so it is created again for the
     * new one.
     */
    fun setData(list: LinkedList<InvestRecord>) {
        //设置 LRecyclerView 相关
        val adapter = InvestRecordListAdapter(mRootView.context, list)
        lraInvestRecord = LRecyclerViewAdapter(adapter)
        if (lrvInvestRecord != null) {
            // The layout manager is replaced on every call together with the adapter.
            lrvInvestRecord!!.layoutManager = LinearLayoutManager(mRootView.context)
            lrvInvestRecord!!.adapter = lraInvestRecord
            addFooter(mRootView.context)
        }
        // Runs even when the list view is missing, so the presenter still gets the wrapper
        // although nothing displays it.
        ViewHelper.bindAdapter(mPresenter, lraInvestRecord)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_invest_record
    }

    /**
     * Uses nullable casts, so an id missing from the layout leaves its field null instead of
     * throwing.
     */
    override fun created() {
        //初始化标题
        tvTitle = findViewById(R.id.tv_title) as TextView?
        ibBack = findViewById(R.id.ib_title_back) as ImageButton?

        //初始化投资历史记录列表
        lrvInvestRecord = findViewById(R.id.lrv_invest_record) as LRecyclerView?
        this.emptyView = findViewById(R.id.inc_invest_record_no_data)
        if (lrvInvestRecord != null) {
            lrvInvestRecord!!.setRefreshProgressStyle(2)
            // LRecyclerView shows this included view in place of rows when the adapter holds no
            // items.
            lrvInvestRecord!!.setEmptyView(emptyView)
        }

        //初始化网络不佳视图
        ivNetworkBad = findViewById(R.id.iv_invest_record_network_bad) as ImageView?
    }

    /**
     * Makes the presenter the handler for pull-to-refresh, load-more and clicks on the back
     * button.
     */
    override fun bindEvent() {
        ViewHelper.bindRefresh(mPresenter, lrvInvestRecord)
        ViewHelper.bindLoadMore(mPresenter, lrvInvestRecord)
        ViewHelper.bindView(mPresenter, ibBack)
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list appear on
     * the next bind.
     */
    class InvestRecordListAdapter(context: Context, list: LinkedList<InvestRecord>) : RecyclerView.Adapter<InvestRecordListAdapter.ItemView>() {
        private var mContext: Context = context
        private var mInvestRecordList: LinkedList<InvestRecord> = list

        override fun getItemCount(): Int {
            return mInvestRecordList.size
        }

        /**
         * The id is just the position, so it follows the row's place in the list and not the
         * record in it.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ItemView {
            // Passes the parent for layout params but does not attach the view, since RecyclerView
            // attaches it.
            return ItemView(LayoutInflater.from(parent!!.context).inflate(R.layout.item_invest_record, parent, false))
        }

        /**
         * Fills the texts by state, then picks colors, then sets the state badge. Holders are
         * reused, so every view that depends on state is set on each bind.
         */
        override fun onBindViewHolder(holder: ItemView?, position: Int) {
            if (holder == null) return
            holder.tvTitle.text = mInvestRecordList[position].title
            // "#,###" rounds to a whole amount with grouping, e.g. 12345.6 becomes "12,346" before
            // it goes into the amount_with_rmb_flag string.
            holder.tvInvestAmount.text = String.format(mContext.resources.getString(R.string.amount_with_rmb_flag), DecimalFormat("#,###").format(mInvestRecordList[position].investAmount))
            // These are the defaults. The branches below may replace them with gray.
            var colorTitle = mContext.resources.getColor(R.color.darkGray)
            var colorDetailRecord = mContext.resources.getColor(R.color.mediumGray)
            var colorMoney = mContext.resources.getColor(R.color.mainOrange)
            var colorGray = mContext.resources.getColor(R.color.normalGray)
            var investAmountColor: Int
            var detailRecordTitleColor: Int
            var centerTitleColor: Int
            var leftTitleColor: Int
            // A FAILED record swaps in the aborted center area, shows its invest date there and
            // its abort date on the right, and grays every label, title included.
            if (mInvestRecordList[position].state == InvestState.FAILED) { //流标
                holder.llCenterAreaNormal.visibility = View.GONE
                holder.llCenterAreaAbort.visibility = View.VISIBLE
                holder.tvAbortInvestTime.text = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
                        .format(mInvestRecordList[position].investDate)
                holder.tvRightTime.text = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
                        .format(mInvestRecordList[position].abortDate)
                holder.tvRightTitle.text = mContext.resources.getString(R.string.aborted_day)
                colorDetailRecord = colorGray
                detailRecordTitleColor = colorGray
                colorMoney = colorGray
                centerTitleColor = colorGray
                investAmountColor = colorGray
                leftTitleColor = colorGray
                colorTitle = colorGray
            } else {
                holder.llCenterAreaNormal.visibility = View.VISIBLE
                holder.llCenterAreaAbort.visibility = View.GONE
                // "#,##0.00" always keeps two decimals, e.g. 1234.5 becomes "1,234.50", and 0
                // becomes "0.00".
                holder.tvIncomeAmount.text = String.format(mContext.resources.getString(R.string.amount_with_rmb_flag), DecimalFormat("#,##0.00").format(mInvestRecordList[position].incomeAmount))
                // INVEST_SUCCESS and INVEST_FAILED show the invest date. Every other state that is
                // not FAILED shows endDate under the ending-day label.
                if (mInvestRecordList[position].state == InvestState.INVEST_SUCCESS
                        || mInvestRecordList[position].state == InvestState.INVEST_FAILED) { //招标成功、招标失败
                    holder.tvRightTitle.text = mContext.resources.getString(R.string.invest_day)
                    holder.tvRightTime.text = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
                            .format(mInvestRecordList[position].investDate)
                } else { //还款中、已结清，已结清（提前还款）显示结清日期
                    holder.tvRightTitle.text = mContext.resources.getString(R.string.ending_day)
                    holder.tvRightTime.text = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
                            .format(mInvestRecordList[position].endDate)
                }
                // In this branch the title stays dark gray and the income stays orange, while the
                // other labels take the medium gray.
                detailRecordTitleColor = colorDetailRecord
                centerTitleColor = colorDetailRecord
                investAmountColor = colorDetailRecord
                leftTitleColor = colorDetailRecord
            }
            // Runs after the branch above, so paid-off records gray every label except the title,
            // which keeps its dark gray.
            if (mInvestRecordList[position].state == InvestState.PAYED_OFF
                    || mInvestRecordList[position].state == InvestState.PAYED_OFF_EARLY) { //已结清、已提前结清，所有 label 为置灰色
                colorDetailRecord = colorGray
                detailRecordTitleColor = colorGray
                colorMoney = colorGray
                centerTitleColor = colorGray
                investAmountColor = colorGray
                leftTitleColor = colorGray
            }
            // Every color is applied on every bind. Leaving one out would let a reused holder keep
            // the previous row's color.
            holder.tvTitle.setTextColor(colorTitle)
            holder.tvLeftTitle.setTextColor(leftTitleColor)
            holder.tvInvestAmount.setTextColor(investAmountColor)
            holder.tvCenterTitle.setTextColor(centerTitleColor)
            holder.tvIncomeAmount.setTextColor(colorMoney)
            holder.tvRightTitle.setTextColor(detailRecordTitleColor)
            holder.tvRightTime.setTextColor(colorDetailRecord)
            holder.tvState.text = mInvestRecordList[position].stateText
            // The when has no else, so it compiles only while it covers every InvestState value. A
            // new state needs its own badge color here.
            holder.tvState.setBackgroundResource(when (mInvestRecordList[position].state) {
                        InvestState.INVEST_SUCCESS, InvestState.INVEST_FAILED -> R.color.mainOrange
                        InvestState.REPAYING -> R.color.skyBlue
                        InvestState.CLOSING -> R.color.darkRed
                        InvestState.PAYED_OFF, InvestState.PAYED_OFF_EARLY -> R.color.mintGreen
                        InvestState.FAILED -> R.color.normalGray
                    })
            // Set to both visible and gone so that a recycled row does not keep the early-payoff
            // tag.
            if (mInvestRecordList[position].state == InvestState.PAYED_OFF_EARLY) holder.tvPayOffEarly.visibility = View.VISIBLE else holder.tvPayOffEarly.visibility = View.GONE
        }

        /**
         * Looks up every child view once per holder, so binding does not search the tree again.
         * The non-null casts throw if the item layout lacks one of these ids.
         */
        class ItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var tvTitle: TextView
            var tvInvestAmount: TextView
            var tvLeftTitle: TextView
            var llCenterAreaNormal: LinearLayout
            var llCenterAreaAbort: LinearLayout
            var tvIncomeAmount: TextView
            var tvCenterTitle: TextView
            var tvRightTitle: TextView
            var tvRightTime: TextView
            var tvState: TextView
            var tvAbortInvestTime: TextView
            var tvPayOffEarly: TextView

            init {
                tvTitle = itemView.findViewById(R.id.tv_invest_record_title) as TextView
                tvInvestAmount = itemView.findViewById(R.id.tv_invest_record_invest_amount) as TextView
                tvLeftTitle = itemView.findViewById(R.id.tv_invest_record_left_title) as TextView
                llCenterAreaNormal = itemView.findViewById(R.id.ll_invest_record_center_area_normal) as LinearLayout
                llCenterAreaAbort = itemView.findViewById(R.id.ll_invest_record_center_area_aborted) as LinearLayout
                tvIncomeAmount = itemView.findViewById(R.id.tv_invest_record_income_amount) as TextView
                tvCenterTitle = itemView.findViewById(R.id.tv_invest_record_center_title) as TextView
                tvRightTitle = itemView.findViewById(R.id.tv_invest_record_detail_right_title) as TextView
                tvRightTime = itemView.findViewById(R.id.tv_invest_record_detail_right_time) as TextView
                tvState = itemView.findViewById(R.id.tv_invest_record_state) as TextView
                tvAbortInvestTime = itemView.findViewById(R.id.tv_invest_record_abort_invest_day) as TextView
                tvPayOffEarly = itemView.findViewById(R.id.tv_invest_record_pay_off_early) as TextView
            }
        }
    }
}
