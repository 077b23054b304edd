/*
 * Shows a refreshable, paged list of investment products and styles each row by its state.
 * created() looks up the list, its empty view and a network-error image from fragment_invest, and
 * setData() later wraps a new InvestListAdapter in an LRecyclerViewAdapter, installs it with a
 * linear layout manager and adds a footer. The presenter reaches this view through ViewHelper:
 * bindEvent() registers the adapter, pull-to-refresh and load-more with mPresenter. The adapter's
 * onBindViewHolder resets every colour on each bind, then picks colours, a label and a badge from
 * the product's state.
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
import cn.torrebex.android.yhcapp.model.structures.Product
import cn.torrebex.android.yhcapp.model.structures.ProductState
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.CommonFooter
import org.mvpro.helper.ViewHelper
import org.mvpro.view.ViewImpl
import java.text.DecimalFormat
import java.util.LinkedList

class InvestFragmentView : ViewImpl() {

    /**
     * Stays null if the layout has no lrv_invest, and setData() then skips all list setup.
     */
    var lrvInvestList: LRecyclerView? = null
    /**
     * Replaced with a new wrapper on every setData() call, so anything bound to the old one must
     * be bound again.
     */
    var adapterInvestList: LRecyclerViewAdapter? = null
    var emptyView: View? = null
    var footerView: CommonFooter? = null

    var footerTextView: TextView? = null
    var ivNetworkBad: ImageView? = null

    /**
     * Builds the list_footer footer, keeps its tv_footer text view and hands the footer to
     * ViewHelper.bindView with the presenter. It reads the adapter back from the list, so it must
     * run after setAdapter(). The !! throws if the list was never found.
     */
    fun addFooter(context: Context) {
        footerView = CommonFooter(context, R.layout.list_footer)
        footerTextView = footerView!!.findViewById(R.id.tv_footer) as TextView
        ViewHelper.bindView(mPresenter, footerView)
        (lrvInvestList!!.adapter as LRecyclerViewAdapter).addFooterView(footerView)
    }

    /**
     * Each call builds a fresh adapter pair and adds a new footer to the new wrapper.
     */
    fun setData(data: LinkedList<Product>) {
        val adapter = InvestFragmentView.InvestListAdapter(data, mRootView.context)
        adapterInvestList = LRecyclerViewAdapter(adapter)
        if (lrvInvestList != null) {
            lrvInvestList!!.setLayoutManager(LinearLayoutManager(mRootView.context))
            lrvInvestList!!.setAdapter(adapterInvestList)
            addFooter(mRootView.context)
        }
        // Binds the adapter here because adapterInvestList is null until this method runs, so a
        // bind made earlier in bindEvent() would have received null.
        ViewHelper.bindAdapter(mPresenter, adapterInvestList)
    }

    /**
     * Every lookup uses a nullable cast, so a missing id leaves the field null instead of
     * throwing.
     */
    override fun created() {
        lrvInvestList = findViewById(R.id.lrv_invest) as LRecyclerView?
        emptyView = findViewById(R.id.inc_invest_no_data)
        if (lrvInvestList != null) {
            lrvInvestList!!.setRefreshProgressStyle(2)
            // Registers the no-data block as the list's empty view.
            lrvInvestList!!.setEmptyView(emptyView)
        }
        ivNetworkBad = findViewById(R.id.iv_invest_network_bad) as ImageView?
    }

    override fun bindEvent() {
        ViewHelper.bindAdapter(mPresenter, adapterInvestList)
        ViewHelper.bindRefresh(mPresenter, lrvInvestList)
        ViewHelper.bindLoadMore(mPresenter, lrvInvestList)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_invest
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so the rows read from whatever
     * that list holds at bind time.
     */
    class InvestListAdapter(data: LinkedList<Product>, context: Context) : RecyclerView.Adapter<InvestListAdapter.ItemView>() {

        private var mProductsList: LinkedList<Product> = data
        private var mContext: Context = context

        /**
         * Looks each row widget up once per holder, so binding only sets text, colours and
         * visibility.
         */
        class ItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var tvTitle: TextView
            var tvGift: TextView
            var tvAnnualRate: TextView
            var tvAnnualRateUnit: TextView
            var tvAnnualRateText: TextView
            var tvPeriod: TextView
            var tvPeriodUnit: TextView
            var tvPeriodText: TextView
            var tvState: TextView
            var tvExtraRate: TextView

            init {
                tvTitle = itemView.findViewById(R.id.tv_invest_item_title) as TextView
                tvGift = itemView.findViewById(R.id.tv_invest_gift) as TextView
                tvAnnualRate = itemView.findViewById(R.id.tv_invest_item_annual_rate_number) as TextView
                tvAnnualRateUnit = itemView.findViewById(R.id.tv_invest_item_annual_rate_unit) as TextView
                tvAnnualRateText = itemView.findViewById(R.id.tv_invest_item_annual_rate_text) as TextView
                tvPeriod = itemView.findViewById(R.id.tv_invest_item_period_number) as TextView
                tvPeriodUnit = itemView.findViewById(R.id.tv_invest_item_period_unit) as TextView
                tvPeriodText = itemView.findViewById(R.id.tv_invest_item_period_text) as TextView
                tvState = itemView.findViewById(R.id.tv_invest_item_state) as TextView
                tvExtraRate = itemView.findViewById(R.id.tv_invest_item_annual_rate_extra) as TextView
            }
        }

        override fun getItemCount(): Int {
            return mProductsList.size
        }

        /**
         * Inflates item_invest without attaching it to parent, as RecyclerView requires. The !!
         * throws if parent is null.
         */
        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): InvestFragmentView.InvestListAdapter.ItemView {
            val itemView = LayoutInflater.from(parent!!.context).inflate(R.layout.item_invest, parent, false)
            return InvestFragmentView.InvestListAdapter.ItemView(itemView)
        }

        /**
         * Holders are recycled, so every visibility, colour and background set here is assigned on
         * every bind. Without that, a reused row would keep the styling of the product it showed
         * before.
         */
        override fun onBindViewHolder(holder: InvestFragmentView.InvestListAdapter.ItemView?, position: Int) {
            var strId = 0
            var color = android.R.color.transparent
            var background = 0

            if (holder != null) {
                val product = mProductsList[position]

                holder.tvTitle.text = product.title

                // An empty gift name hides the gift tag entirely.
                if (product.giftName.length == 0) {
                    holder.tvGift.visibility = View.GONE
                } else {
                    holder.tvGift.visibility = View.VISIBLE
                    holder.tvGift.text = product.giftName
                }

                // One decimal place is always shown, for example 12 becomes "12.0" and 7.36
                // becomes "7.4".
                holder.tvAnnualRate.text = DecimalFormat("0.0").format(product.annualRate)
                holder.tvPeriod.text = product.period.toString()

                // Any non-zero extra rate, whether positive or negative, shows the tag. The
                // one-decimal value fills the extra_rate string, so 0.5 becomes "0.5" inside that
                // text.
                if (product.extraRate.signum() != 0) {
                    holder.tvExtraRate.visibility = View.VISIBLE
                    holder.tvExtraRate.text = mContext.resources.getString(R.string.extra_rate).format(DecimalFormat("0.0").format(product.extraRate))
                } else {
                    holder.tvExtraRate.visibility = View.GONE
                }

                val orange = mContext.resources.getColor(R.color.mainOrange)
                val gray = mContext.resources.getColor(R.color.normalGray)
                val darkGray = mContext.resources.getColor(R.color.mediumGray)
                val pink = mContext.resources.getColor(R.color.scarlet)
                val giftBack = mContext.resources.getDrawable(R.drawable.shape_rectangle_round_corner_gray_hollow)
                val giftBackAdded = mContext.resources.getDrawable(R.drawable.shape_rectangle_round_corner_main_orange_hollow)

                // Gray is the baseline for all rows; only the INVESTING branch below overrides
                // these colours.
                holder.tvGift.setTextColor(gray)
                holder.tvGift.background = giftBack

                holder.tvAnnualRate.setTextColor(gray)
                holder.tvAnnualRateUnit.setTextColor(gray)
                holder.tvAnnualRateText.setTextColor(gray)

                holder.tvPeriod.setTextColor(gray)
                holder.tvPeriodUnit.setTextColor(gray)
                holder.tvPeriodText.setTextColor(gray)

                holder.tvExtraRate.setTextColor(gray)

                // Picks the label, text colour and round badge for the state label. CLOSING_2
                // shares CLOSING's look, and PAYED_OFF_2 shares PAYED_OFF's look.
                when (product.state) {
                    ProductState.INVESTING -> {
                        strId = R.string.investing
                        color = R.color.mainOrange
                        background = R.drawable.shape_round_orange_hollow
                        // An investing row highlights the gift tag and rate in orange, darkens the
                        // period text and shows the extra rate in scarlet.
                        holder.tvGift.setTextColor(orange)
                        holder.tvGift.background = giftBackAdded
                        holder.tvAnnualRate.setTextColor(orange)
                        holder.tvAnnualRateUnit.setTextColor(orange)
                        holder.tvAnnualRateText.setTextColor(darkGray)
                        holder.tvPeriod.setTextColor(darkGray)
                        holder.tvPeriodUnit.setTextColor(darkGray)
                        holder.tvPeriodText.setTextColor(darkGray)
                        holder.tvExtraRate.setTextColor(pink)
                    }

                    ProductState.REPAYING -> {
                        strId = R.string.repaying
                        color = R.color.skyBlue
                        background = R.drawable.shape_round_blue_hollow
                    }

                    ProductState.CLOSING, ProductState.CLOSING_2 -> {
                        strId = R.string.closing
                        color = R.color.darkRed
                        background = R.drawable.shape_round_red_hollow
                    }

                    ProductState.PAYED_OFF, ProductState.PAYED_OFF_2 -> {
                        strId = R.string.payed_off
                        color = R.color.mintGreen
                        background = R.drawable.shape_round_green_hollow
                    }

                    ProductState.FULL -> {
                        strId = R.string.full
                        color = R.color.purple
                        background = R.drawable.shape_round_purple_hollow
                    }
                    else -> {}
                }

                // An investing product that still has a queue and is not sold out shows a waiting state
                if (product.startTime != 0L && !product.isStarted && product.state == ProductState.INVESTING) {
                    // Only the state badge is replaced here; the rest of the row keeps the orange
                    // styling applied by the INVESTING branch.
                    strId = R.string.please_wait
                    color = R.color.lightOrange
                    background = R.drawable.shape_round_light_orange_hollow
                }

                // Resolves the ids chosen above into text, a colour and a drawable for the state
                // label.
                holder.tvState.text = mContext.resources.getText(strId)
                holder.tvState.setTextColor(mContext.resources.getColor(color))
                holder.tvState.background = mContext.resources.getDrawable(background)
            }
        }
    }
}
