/*
 * Shows a list of Gift items in a pull-to-refresh, load-more list, with one card per gift whose
 * action text, middle lines and amount depend on the gift's type. The view looks up its widgets in
 * created(), passes refresh and load-more events to the presenter in bindEvent(), and builds a new
 * adapter each time setData() is called. The inner adapter is wrapped in an LRecyclerViewAdapter
 * so a footer can be added. Each row's action text is tagged with its position and bound to the
 * same presenter as the list and footer.
 */
package cn.torrebex.android.yhcapp.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.model.structures.Gift
import cn.torrebex.android.yhcapp.model.structures.GiftType
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.CommonFooter
import org.mvpro.presenter.IPresenter
import org.mvpro.helper.ViewHelper
import org.mvpro.view.ViewImpl
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class VoucherFragmentView : ViewImpl() {

    /**
     * Null until created() finds it, so setData() checks it before each use.
     */
    var lrvVoucher: LRecyclerView? = null
    /**
     * Replaced by a new wrapper on every setData() call.
     */
    var lraVoucher: LRecyclerViewAdapter? = null
    var emptyView: View? = null
    /**
     * footerView and footerTextView hold the footer made by the most recent addFooter() call and
     * its tv_footer text.
     */
    var footerView: CommonFooter? = null
    var footerTextView: TextView? = null
    var ivNetworkBad: ImageView? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_voucher
    }

    override fun created() {
        lrvVoucher = findViewById(R.id.lrv_voucher) as LRecyclerView?
        emptyView = findViewById(R.id.inc_voucher_no_data)
        // The empty view is attached only when the list widget was found; the list then shows it
        // when the adapter has no items.
        if (lrvVoucher != null) {
            lrvVoucher!!.setRefreshProgressStyle(2)
            lrvVoucher!!.setEmptyView(emptyView)
        }
        ivNetworkBad = findViewById(R.id.iv_voucher_network_bad) as ImageView?
    }

    override fun bindEvent() {
        ViewHelper.bindRefresh(mPresenter, lrvVoucher)
        ViewHelper.bindLoadMore(mPresenter, lrvVoucher)
    }

    /**
     * Each call builds a new adapter, a new wrapper, a new layout manager and a new footer. A
     * second call therefore replaces the shown list with the new one instead of appending to it.
     */
    fun setData(list: ArrayList<Gift>) {
        val adapter = VoucherRecyclerAdapter(list, mRootView.context, mPresenter)
        lraVoucher = LRecyclerViewAdapter(adapter)
        if (lrvVoucher != null) {
            lrvVoucher!!.layoutManager = LinearLayoutManager(mRootView.context)
        }
        if (lrvVoucher != null) {
            lrvVoucher!!.setAdapter(lraVoucher)
        }
        if (lrvVoucher != null) {
            // Must come after setAdapter, because addFooter reads the adapter back from lrvVoucher
            // and casts it to LRecyclerViewAdapter.
            addFooter(mRootView.context)
        }
    }

    fun addFooter(context: Context) {
        val footer = CommonFooter(context, R.layout.list_footer)
        footerView = footer
        footerTextView = footer.findViewById(R.id.tv_footer) as TextView

        // The footer is registered with the presenter before it is added below the list items.
        ViewHelper.bindView(mPresenter, footer)
        (lrvVoucher?.adapter as LRecyclerViewAdapter).addFooterView(footer)
    }

    class VoucherRecyclerAdapter(private val mList: ArrayList<Gift>,
                                 private val mContext: Context,
                                 private val mPresenter: IPresenter<Any>) : RecyclerView.Adapter<VoucherRecyclerAdapter.ItemView>() {

        override fun getItemCount(): Int {
            return mList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ItemView {
            return ItemView(LayoutInflater.from(parent!!.context).inflate(R.layout.item_voucher, parent, false))
        }

        /**
         * Rows go down one of three branches by g.type: the two interest-up types, experience and
         * cash vouchers, or any other type. Every branch sets the action text, its color and
         * enabled state, both centre lines, the amount unit, the amount and the percent sign's
         * visibility. Holders are recycled, so a field left unset in one branch would keep the
         * previous row's value.
         */
        override fun onBindViewHolder(holder: ItemView?, position: Int) {
            if (holder != null) {
                val g = mList[position]
                holder.tvTitle.text = g.title
                // An endTime of 0 shows the no-period text. Any other value prints start and end
                // as yyyy.MM.dd, both read as epoch milliseconds through Date(long).
                if (g.endTime == 0L) {
                    holder.tvTime.setText(R.string.no_period)
                } else {
                    holder.tvTime.text = String.format(
                            mContext.resources.getString(R.string.time_limit_with_tilde),
                            SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(Date(g.startTime)),
                            SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(Date(g.endTime)))
                }
                // Interest-rate coupons show a rate bonus, the other kinds show an amount
                if (g.type == GiftType.INTEREST_UP ||
                        g.type == GiftType.INTEREST_UP_DEMAND) {
                    holder.tvTitleRight.text = mContext.resources.getString(R.string.go_invest_with_arrow)
                    holder.tvTitleRight.setTextColor(mContext.resources.getColor(R.color.skyBlue))
                    holder.tvTitleRight.isEnabled = true
                    // An empty note falls back to the fixed-rate-only text; a non-empty note is
                    // shown as is.
                    if (g.note!!.isEmpty()) {
                        holder.tvCenterUp.text = mContext.resources.getString(R.string.can_only_invest_fixed_rate_product)
                    } else {
                        holder.tvCenterUp.text = g.note
                    }
                    // Worked cases: max 0 and min 0 give the no-limit text; max 0 and min 5000
                    // give the touch-value text with "5,000"; min 1000 and max 50000 give the
                    // range text with "1,000" and "50,000". A max set with min 0 prints "0" as the
                    // lower bound.
                    if (g.maxLimit == 0) {
                        if (g.minLimit == 0) {
                            holder.tvCenterDown.text = mContext.resources.getString(R.string.no_invest_limit)
                        } else {
                            holder.tvCenterDown.text = String.format(
                                    mContext.resources.getString(R.string.can_use_when_touch_value),
                                    DecimalFormat("#,##0").format(g.minLimit))
                        }
                    } else {
                        holder.tvCenterDown.text = String.format(
                                mContext.resources.getString(R.string.can_use_when_in_value),
                                DecimalFormat("#,##0").format(g.minLimit),
                                DecimalFormat("#,##0").format(g.maxLimit))
                    }
                    holder.tvAmountUnit.text = mContext.resources.getString(R.string.add_symbol_with_space)
                    holder.tvPercent.visibility = View.VISIBLE
                    // One fixed decimal for the rate bonus, e.g. 2 becomes "2.0"; the visible
                    // percent sign supplies the unit.
                    holder.tvAmount.text = DecimalFormat("0.0").format(g.annualRate)
                } else if (g.type == GiftType.EXPERIENCE ||
                        g.type == GiftType.CASH_VOUCHER) {
                    holder.tvTitleRight.text = mContext.resources.getString(R.string.use_immediately_with_arrow)
                    holder.tvTitleRight.setTextColor(mContext.resources.getColor(R.color.skyBlue))
                    holder.tvTitleRight.isEnabled = true
                    holder.tvCenterUp.text = String.format(
                            mContext.resources.getString(R.string.annualized_rate_with_value),
                            DecimalFormat("#,###.0").format(g.annualRate))
                    holder.tvCenterDown.text = String.format(
                            mContext.resources.getString(R.string.invest_period_with_value),
                            g.period)
                    holder.tvAmountUnit.text = mContext.resources.getString(R.string.rmb_symbol)
                    holder.tvPercent.visibility = View.GONE
                    // The choice follows the amount's plain string, so it depends on scale, not
                    // value. 100 prints "100", 100.5 prints "100.50", and 100.00 still contains a
                    // dot and prints "100.00".
                    if (g.amount.toPlainString().contains(".")) {
                        holder.tvAmount.text = DecimalFormat("#,##0.00").format(g.amount)
                    } else {
                        holder.tvAmount.text = DecimalFormat("#,##0").format(g.amount)
                    }
                } else {
                    // Any other type's action is enabled and blue only while g.available is true;
                    // otherwise it is gray and disabled.
                    if (g.available) {
                        holder.tvTitleRight.text = mContext.resources.getString(R.string.collect_immediately_with_arrow)
                        holder.tvTitleRight.setTextColor(mContext.resources.getColor(R.color.skyBlue))
                        holder.tvTitleRight.isEnabled = true
                    } else {
                        holder.tvTitleRight.text = mContext.resources.getString(R.string.wait_collect_with_arrow)
                        holder.tvTitleRight.setTextColor(mContext.resources.getColor(R.color.normalGray))
                        holder.tvTitleRight.isEnabled = false
                    }
                    holder.tvCenterUp.text = String.format(
                            mContext.resources.getString(R.string.effect_time),
                            SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(Date(g.startTime)))
                    holder.tvCenterDown.text = String.format(
                            mContext.resources.getString(R.string.effect_period),
                            g.period)
                    holder.tvAmountUnit.text = mContext.resources.getString(R.string.rmb_symbol)
                    holder.tvPercent.visibility = View.GONE
                    // Other gift types always print two decimals, e.g. 8 becomes "8.00".
                    holder.tvAmount.text = DecimalFormat("#,##0.00").format(g.amount)
                }
                // Set on every bind, since a recycled holder moves between positions and a stale
                // tag would name the wrong row.
                holder.tvTitleRight.tag = position
                ViewHelper.bindView(mPresenter, holder.tvTitleRight)
            }
        }

        /**
         * Looks up the eight text views once when the holder is created, so binding only fills
         * them in. Each cast fails at once if item_voucher lacks one of these ids.
         */
        class ItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var tvTitle = itemView.findViewById(R.id.tv_my_gift_item_title) as TextView
            var tvTitleRight = itemView.findViewById(R.id.tv_my_gift_item_title_right_text) as TextView
            var tvCenterUp = itemView.findViewById(R.id.tv_my_gift_item_annual_rate) as TextView
            var tvCenterDown = itemView.findViewById(R.id.tv_my_gift_item_invest_period) as TextView
            var tvTime = itemView.findViewById(R.id.tv_my_gift_item_time_limit) as TextView
            var tvAmountUnit = itemView.findViewById(R.id.tv_my_gift_item_amount_unit) as TextView
            var tvAmount = itemView.findViewById(R.id.tv_my_gift_item_amount) as TextView
            var tvPercent = itemView.findViewById(R.id.tv_my_gift_item_percent) as TextView
        }
    }
}
