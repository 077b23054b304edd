/*
 * Shows a list of gifts with pull-to-refresh and load-more. created() looks up the list and its
 * empty-state view. setData() wraps a VoucherRecyclerAdapter in an LRecyclerViewAdapter, installs
 * it with a vertical layout manager and appends a footer tied to the presenter. bindEvent() hands
 * refresh and load-more events to the presenter through ViewHelper. setData() reads lrvVoucher, so
 * created() must run first; otherwise setData() does nothing.
 */
package cn.torrebex.android.yhcapp.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.model.structures.Gift
import cn.torrebex.android.yhcapp.model.structures.GiftType

import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.CommonFooter

import org.mvpro.helper.ViewHelper
import org.mvpro.view.ViewImpl

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class UsedVoucherFragmentView : ViewImpl() {

    var lrvVoucher: LRecyclerView? = null
    /**
     * Wrapper holding the header and footer. setData() replaces it on every call, and addFooter()
     * reads it back through the list's adapter.
     */
    var lraVoucher: LRecyclerViewAdapter? = null
    var emptyView: View? = null
    /**
     * Footer view and the text view inside it, both assigned on each addFooter() call.
     */
    var footerView: CommonFooter? = null
    var footerTextView: TextView? = null
    var ivNetworkBad: ImageView? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_used_voucher
    }

    /**
     * Runs once the layout is inflated. It finds the list, its empty-state layout and the network
     * image by id.
     */
    override fun created() {
        lrvVoucher = findViewById(R.id.lrv_used_voucher) as LRecyclerView?
        emptyView = findViewById(R.id.inc_used_voucher_no_data)

        with(lrvVoucher, {
            this?.apply {
                setRefreshProgressStyle(2)
                // The inflated empty-state layout is handed to the list as its empty view.
                setEmptyView(this@UsedVoucherFragmentView.emptyView)
            }
        })
        ivNetworkBad = findViewById(R.id.iv_used_voucher_network_bad) as ImageView?
    }

    /**
     * Renders each Gift as one card. All cards use gray text and a gray line background, and the
     * texts are chosen by gift type.
     */
    class VoucherRecyclerAdapter : RecyclerView.Adapter<VoucherRecyclerAdapter.ItemView> {

        private var mList: ArrayList<Gift>
        private var mContext: Context

        constructor(list: ArrayList<Gift>, context: Context) : super() {
            this.mList = list
            this.mContext = context
        }

        /**
         * parent!! throws if the framework passes null. attachToRoot is false because the
         * RecyclerView attaches the row itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ItemView {
            val v: View = LayoutInflater.from(parent!!.context).inflate(R.layout.item_voucher, parent, false)
            return ItemView(v)
        }

        /**
         * Holders are recycled, so every colour, text and visibility is set again on each bind. A
         * recycled row therefore never keeps values from an earlier gift.
         */
        override fun onBindViewHolder(holder: ItemView?, position: Int) {
            if (holder != null) {
                val gift = mList[position]
                val annualizedRate = DecimalFormat("#,##0.0")
                val moneyFormat = DecimalFormat("#,##0.00")

                holder.tvTitle.text = gift.title
                holder.tvTitle.setTextColor(mContext.resources.getColor(R.color.normalGray))
                // Both times are millisecond timestamps formatted as yyyy.MM.dd in the CHINA
                // locale and filled into the string's two placeholders. For example, a gift
                // running 1 to 31 March shows both dates joined by that resource's separator.
                holder.tvTime.text = String.format(mContext.resources
                        .getString(R.string.time_limit_with_tilde),
                        SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(Date(gift.startTime)),
                        SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(Date(gift.endTime))
                )
                holder.tvTime.setTextColor(mContext.resources.getColor(R.color.normalGray))

                holder.tvTitleRight.visibility = View.GONE
                holder.tvCenterUp.setTextColor(mContext.resources.getColor(R.color.normalGray))
                holder.tvCenterDown.setTextColor(mContext.resources.getColor(R.color.normalGray))
                holder.tvAmount.setTextColor(mContext.resources.getColor(R.color.normalGray))
                holder.tvAmountUnit.setTextColor(mContext.resources.getColor(R.color.normalGray))
                holder.tvPercent.setTextColor(mContext.resources.getColor(R.color.normalGray))
                holder.llLine.setBackgroundResource(R.drawable.shape_rectangle_half_round_corner_normal_gray)
                // Interest-boost gifts show a "+" unit, a visible percent sign and the rate in the
                // amount field.
                if (gift.type == GiftType.INTEREST_UP || gift.type == GiftType.INTEREST_UP_DEMAND) {
                    val remark = gift.note
                    // note!! throws if note is null. An empty note falls back to the
                    // fixed-rate-only text.
                    holder.tvCenterUp.text = if (remark!!.isEmpty()) mContext.resources.getString(R.string.can_only_invest_fixed_rate_product) else gift.note
                    // Investment limits are whole numbers with grouping. With max 0 and min 0, the
                    // card shows no limit. With max 0 and min 5000, "5,000" goes into the
                    // threshold text. With max 50000 and min 1000, "1,000" and "50,000" fill the
                    // range text.
                    if (gift.maxLimit == 0)
                        if (gift.minLimit == 0)
                            holder.tvCenterDown.text = mContext.resources.getString(R.string.no_invest_limit)
                        else
                            holder.tvCenterDown.text = String.format(mContext.resources
                                    .getString(R.string.can_use_when_touch_value), DecimalFormat("#,##0").format(gift.minLimit))
                    else
                        holder.tvCenterDown.text = String.format(mContext.resources
                                .getString(R.string.can_use_when_in_value),
                                DecimalFormat("#,##0").format(gift.minLimit),
                                DecimalFormat("#,##0").format(gift.maxLimit))

                    holder.tvAmountUnit.text = mContext.resources.getString(R.string.add_symbol_with_space)
                    holder.tvPercent.visibility = View.VISIBLE
                    // The rate uses "0.0", so 1.25 shows as "1.2" with half-even rounding and no
                    // grouping.
                    holder.tvAmount.text = DecimalFormat("0.0").format(gift.annualRate)
                } else if (gift.type == GiftType.EXPERIENCE || gift.type == GiftType.CASH_VOUCHER) {
                    holder.tvCenterUp.text = String.format(mContext.resources
                            .getString(R.string.annualized_rate_with_value), annualizedRate.format(gift.annualRate)
                    )
                    holder.tvCenterDown.text = String.format(mContext.resources
                            .getString(R.string.invest_period_with_value), gift.period)

                    holder.tvAmountUnit.text = mContext.resources.getString(R.string.rmb_symbol)
                    holder.tvPercent.visibility = View.GONE
                    // The decimal point is checked in the plain-string form, so 100 shows as "100"
                    // while 1000.0 shows as "1,000.00".
                    if (gift.amount.toPlainString().contains("."))
                        holder.tvAmount.text = DecimalFormat("#,##0.00").format(gift.amount)
                    else
                        holder.tvAmount.text = DecimalFormat("#,###").format(gift.amount)
                } else {
                    holder.tvCenterUp.text = String.format(mContext.resources
                            .getString(R.string.effect_time),
                            SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(Date(gift.startTime)))
                    holder.tvCenterDown.text = String.format(mContext.resources
                            .getString(R.string.effect_period), gift.period)

                    holder.tvAmountUnit.text = mContext.resources.getString(R.string.rmb_symbol)
                    holder.tvPercent.visibility = View.GONE
                    holder.tvAmount.text = moneyFormat.format(gift.amount)
                }
            }
        }

        override fun getItemCount(): Int {
            // Counts the list passed to the constructor. That list is held by reference, not
            // copied.
            return mList.size
        }

        /**
         * Looks up each card's views once per holder so binding avoids repeated findViewById
         * calls.
         */
        class ItemView constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var tvTitle: TextView = itemView.findViewById(R.id.tv_my_gift_item_title)
            var tvTitleRight: TextView = itemView.findViewById(R.id.tv_my_gift_item_title_right_text)
            var tvCenterUp: TextView = itemView.findViewById(R.id.tv_my_gift_item_annual_rate)
            var tvCenterDown: TextView = itemView.findViewById(R.id.tv_my_gift_item_invest_period)
            var tvTime: TextView = itemView.findViewById(R.id.tv_my_gift_item_time_limit)
            var tvAmountUnit: TextView = itemView.findViewById(R.id.tv_my_gift_item_amount_unit)
            var tvAmount: TextView = itemView.findViewById(R.id.tv_my_gift_item_amount)
            var tvPercent: TextView = itemView.findViewById(R.id.tv_my_gift_item_percent)
            var llLine: LinearLayout = itemView.findViewById(R.id.ll_my_gift_line)

        }
    }

    /**
     * Builds a new inner adapter and wrapper for the given list on every call. The LRecyclerView's
     * own context is reused for inflation, layout and the footer.
     */
    fun setData(list: ArrayList<Gift>) {
        val adapter = VoucherRecyclerAdapter(list, mRootView.context)
        lraVoucher = LRecyclerViewAdapter(adapter)
        with(lrvVoucher, {
            this?.apply {
                layoutManager = LinearLayoutManager(mRootView.context)
                // The adapter must be installed before addFooter(), because addFooter() casts the
                // list's current adapter to LRecyclerViewAdapter.
                this.adapter = lraVoucher
                addFooter(mRootView.context)
            }
        })
    }

    /**
     * Creates a footer from list_footer and keeps its text view. It binds the footer to the
     * presenter, then appends it to the adapter currently on the list.
     */
    fun addFooter(context: Context) {
        val mFooter = CommonFooter(context, R.layout.list_footer)
        this.footerView = mFooter
        footerTextView = footerView!!.findViewById<View>(R.id.tv_footer) as TextView
        ViewHelper.bindView(mPresenter, footerView)
        (lrvVoucher!!.adapter as LRecyclerViewAdapter).addFooterView(footerView)
    }

    /**
     * Connects the list's refresh and load-more gestures to the presenter.
     */
    override fun bindEvent() {
        ViewHelper.bindRefresh(mPresenter, lrvVoucher)
        ViewHelper.bindLoadMore(mPresenter, lrvVoucher)
    }

}
