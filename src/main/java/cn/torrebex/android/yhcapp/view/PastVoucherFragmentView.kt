/*
 * Shows a pull-to-refresh, load-more list of gifts, with an empty view when there is no data and a
 * footer row. `created` looks up the list, empty view and network image. `setData` then wraps a
 * new `VoucherRecyclerAdapter` in an `LRecyclerViewAdapter`, installs it with a linear layout, and
 * adds a footer bound to the presenter. `bindEvent` hands the same list to the presenter for
 * refresh and load-more events. Every row is drawn grey, and its centre and amount texts depend on
 * the gift type.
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
import org.mvpro.helper.ViewHelper
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.model.structures.Gift
import cn.torrebex.android.yhcapp.model.structures.GiftType
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.CommonFooter
import org.mvpro.view.ViewImpl
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PastVoucherFragmentView : ViewImpl() {

    var ivNetworkBad: ImageView? = null
    /**
     * Null if the layout has no `lrv_past_voucher` with this type; `setData` checks for null, but
     * `addFooter` and `bindEvent` do not.
     */
    var lrvVoucher: LRecyclerView? = null
    /**
     * Replaced by a new wrapper on every `setData` call.
     */
    var lraVoucher: LRecyclerViewAdapter? = null
    var emptyView: View? = null
    var footerView: CommonFooter? = null

    /**
     * Set only in `addFooter`, from the footer's `tv_footer` view.
     */
    var footerTextView: TextView? = null

    override fun getLayoutId(): Int = R.layout.fragment_past_voucher

    override fun created() {
        lrvVoucher = findViewById(R.id.lrv_past_voucher) as LRecyclerView?
        emptyView = findViewById(R.id.inc_past_voucher_no_data)
        if (null != lrvVoucher) {
            lrvVoucher!!.setRefreshProgressStyle(2)
            // Once the list has no items, `emptyView` is shown in its place.
            lrvVoucher!!.setEmptyView(emptyView) // 无数据时显示
        }


        ivNetworkBad = findViewById(R.id.iv_past_voucher_network_bad) as ImageView?
    }

    /**
     * Needs `lrvVoucher` to be set, and its adapter to already be an `LRecyclerViewAdapter`, or
     * the `!!` or the cast throws. So it only works after `setData` has installed `lraVoucher`.
     */
    fun addFooter(context: Context) {
        footerView = CommonFooter(context, R.layout.list_footer)
        footerTextView = footerView!!.findViewById(R.id.tv_footer) as TextView

        // Binds the presenter to the footer before the footer is added, so footer events reach the
        // presenter.
        ViewHelper.bindView(mPresenter, footerView)
        (lrvVoucher!!.adapter as LRecyclerViewAdapter).addFooterView(footerView)
    }

    /**
     * Each call builds a new adapter pair and adds a new footer to it. The footer step runs only
     * when `lrvVoucher` exists, which keeps `addFooter`'s precondition.
     */
    fun setData(list: java.util.ArrayList<Gift>) {
        lraVoucher = LRecyclerViewAdapter(
                VoucherRecyclerAdapter(list, mRootView.context))

        if (null != lrvVoucher) {
            lrvVoucher!!.layoutManager = LinearLayoutManager(mRootView.context)

            lrvVoucher!!.adapter = lraVoucher
            addFooter(mRootView.context)
        }
    }

    override fun bindEvent() {
        // Passes `lrvVoucher` as it is, which may be null if `created` did not find it.
        ViewHelper.bindRefresh(mPresenter, lrvVoucher)
        ViewHelper.bindLoadMore(mPresenter, lrvVoucher)
    }


    /**
     * Reads the caller's list directly, because `mList` holds the same reference that was passed
     * in.
     */
    class VoucherRecyclerAdapter(list: java.util.ArrayList<Gift>, context: Context) : RecyclerView.Adapter<VoucherRecyclerAdapter.ItemView>() {

        private var mList: java.util.ArrayList<Gift> = list
        private var mContext: Context = context

        override fun getItemCount(): Int = mList.size

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ItemView {
            // `attachToRoot` is false because the RecyclerView attaches the row itself. A null
            // `parent` throws here.
            val view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_voucher, parent, false)
            return ItemView(view)
        }

        /**
         * Sets the grey styling shared by all rows first. Then one of three branches fills the
         * centre and amount texts by `GiftType`, so each recycled row is fully overwritten.
         */
        override fun onBindViewHolder(holder: ItemView?, position: Int) {
            if (null != holder) {
                val data: Gift = mList[position]
                holder.tvTitle.text = data.title
                holder.tvTitle.setTextColor(mContext.resources.getColor(R.color.normalGray)) // 过期字体设置灰色
                // 设置使用期限
                if (data.endTime == 0.toLong()) {
                    holder.tvTime.setText(R.string.no_period)
                } else {
                    holder.tvTime.text = String.format(mContext.resources.getString(R.string.time_limit_with_tilde),
                            SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(Date(data.startTime)),
                            SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(Date(data.endTime)))
                }

                holder.tvTime.setTextColor(mContext.resources.getColor(R.color.normalGray)) // period时间字体灰色
                holder.tvTitleRight.visibility = View.GONE // 标题右侧文字设为GONE

                holder.tvCenterUp.setTextColor(mContext.resources.getColor(R.color.normalGray))
                holder.tvCenterDown.setTextColor(mContext.resources.getColor(R.color.normalGray))
                holder.tvAmount.setTextColor(mContext.resources.getColor(R.color.normalGray))
                holder.tvAmountUnit.setTextColor(mContext.resources.getColor(R.color.normalGray))
                holder.tvPercent.setTextColor(mContext.resources.getColor(R.color.normalGray))

                holder.llLine.setBackgroundResource(R.drawable.shape_rectangle_half_round_corner_normal_gray) // 整体背景灰色

                // For experience and cash vouchers the rate uses one decimal with grouping (5
                // becomes "5.0", 1234.5 becomes "1,234.5"), and the amount carries the currency
                // symbol with no percent sign.
                if (data.type == GiftType.EXPERIENCE || data.type == GiftType.CASH_VOUCHER) {
                    holder.tvCenterUp.text =
                            String.format(mContext.resources.getString(R.string.annualized_rate_with_value),
                                    DecimalFormat("#,##0.0").format(data.annualRate))
                    holder.tvCenterDown.text =
                            String.format(mContext.resources.getString(R.string.invest_period_with_value),
                                    data.period)
                    holder.tvAmountUnit.text = mContext.resources.getString(R.string.rmb_symbol)
                    holder.tvPercent.visibility = View.GONE
                    // The decimal point is tested in `toPlainString`, so the scale decides the
                    // format: 100 shows "100", while 100.5 and 100.00 show "100.50" and "100.00".
                    if (data.amount.toPlainString().contains(".")) {
                        holder.tvAmount.text = DecimalFormat("#,##0.00").format(data.amount)
                    } else {
                        holder.tvAmount.text = DecimalFormat("#,##0").format(data.amount)
                    }
                } else if (data.type == GiftType.INTEREST_UP || data.type == GiftType.INTEREST_UP_DEMAND) {
                    // A null `note` throws at `!!`. An empty note falls back to the
                    // fixed-rate-only text.
                    if (data.note!!.isEmpty()) {
                        holder.tvCenterUp.text =
                                mContext.resources.getString(R.string.can_only_invest_fixed_rate_product)
                    } else {
                        holder.tvCenterUp.text = data.note
                    }

                    // A `maxLimit` of 0 means there is no upper bound. If `minLimit` is also 0,
                    // the row shows "no limit". If only `minLimit` is set, say 1000, it shows the
                    // reach-1,000 text. Any nonzero `maxLimit`, such as min 1000 and max 50000,
                    // shows the range "1,000" to "50,000".
                    if (data.maxLimit == 0) {
                        if (data.minLimit == 0) {
                            holder.tvCenterDown.text = mContext.resources.getString(R.string.no_invest_limit)
                        } else {
                            holder.tvCenterDown.text =
                                    String.format(mContext.resources.getString(R.string.can_use_when_touch_value),
                                            DecimalFormat("#,##0").format(data.minLimit))
                        }
                    } else {
                        holder.tvCenterDown.text =
                                String.format(mContext.resources.getString(R.string.can_use_when_in_value),
                                        DecimalFormat("#,##0").format(data.minLimit),
                                        DecimalFormat("#,##0").format(data.maxLimit))
                    }
                    holder.tvAmountUnit.text = mContext.resources.getString(R.string.add_symbol_with_space)
                    holder.tvPercent.visibility = View.VISIBLE
                    // For rate-increase gifts the amount field shows the rate itself, such as 1.5
                    // as "1.5", with the plus unit and the visible percent sign around it.
                    holder.tvAmount.text = DecimalFormat("0.0").format(data.annualRate)
                } else {
                    // Every other type shows its start date and period, and its amount always with
                    // two decimals, so 100 becomes "100.00".
                    holder.tvCenterUp.text =
                            String.format(mContext.resources.getString(R.string.effect_time),
                                    SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(Date(data.startTime)))
                    holder.tvCenterDown.text =
                            String.format(mContext.resources.getString(R.string.effect_period),
                                    data.period)
                    holder.tvAmountUnit.text = mContext.resources.getString(R.string.rmb_symbol)
                    holder.tvPercent.visibility = View.GONE
                    holder.tvAmount.text = DecimalFormat("#,##0.00").format(data.amount)
                }

            }
        }

        /**
         * Looks up each child once per inflated row. A missing id, or a view of another type,
         * makes the cast throw when the row is created.
         */
        class ItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var tvTitle = itemView.findViewById(R.id.tv_my_gift_item_title) as TextView
            var tvTitleRight = itemView.findViewById(R.id.tv_my_gift_item_title_right_text) as TextView
            /**
             * Holds the rate for vouchers, but the note or the start date for other gift types.
             */
            var tvCenterUp = itemView.findViewById(R.id.tv_my_gift_item_annual_rate) as TextView
            var tvCenterDown = itemView.findViewById(R.id.tv_my_gift_item_invest_period) as TextView
            var tvTime = itemView.findViewById(R.id.tv_my_gift_item_time_limit) as TextView
            var tvAmountUnit = itemView.findViewById(R.id.tv_my_gift_item_amount_unit) as TextView
            var tvAmount = itemView.findViewById(R.id.tv_my_gift_item_amount) as TextView
            var tvPercent = itemView.findViewById(R.id.tv_my_gift_item_percent) as TextView
            var llLine = itemView.findViewById(R.id.ll_my_gift_line) as LinearLayout

        }
    }

}
