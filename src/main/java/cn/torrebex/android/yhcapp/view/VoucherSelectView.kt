/*
 * Shows the gift vouchers that can be picked while investing, in a ListView laid over a
 * RelativeLayout. created attaches the one adapter instance to the list. bindEvent passes the
 * background layout to ViewHelper.bindView and makes mPresenter the row click listener.
 * setGiftList swaps in a new list and redraws. Which row shows a check mark comes from
 * adapter.selectedPosition, a public field that nothing in this file sets.
 */
package cn.torrebex.android.yhcapp.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.model.structures.Gift
import cn.torrebex.android.yhcapp.model.structures.GiftType
import org.mvpro.helper.ViewHelper
import org.mvpro.view.ViewImpl
import java.text.DecimalFormat

/**
 * 投资时选择礼券：礼券列表，点击空白处关闭
 */
class VoucherSelectView : ViewImpl() {
    var rlVoucherSelect: RelativeLayout? = null
    var lvVoucher: ListView? = null
    val adapter = VoucherListAdapter()

    override fun getLayoutId(): Int = R.layout.activity_voucher_select

    override fun created() {
        rlVoucherSelect = findViewById(R.id.rl_voucher_select)
        lvVoucher = findViewById(R.id.lv_voucher_select)
        lvVoucher?.adapter = adapter
    }

    override fun bindEvent() {
        ViewHelper.bindView(mPresenter, rlVoucherSelect)
        // The cast throws ClassCastException unless the presenter implements
        // AdapterView.OnItemClickListener, so any presenter of this view must do so.
        lvVoucher?.onItemClickListener = mPresenter as AdapterView.OnItemClickListener
    }

    fun setGiftList(list: ArrayList<Gift>) {
        // The adapter keeps the caller's list object itself rather than a copy, so later changes
        // to that list show after the next notifyDataSetChanged.
        adapter.list = list
        adapter.notifyDataSetChanged()
    }

    /** Gifts that can be chosen (status 1) show in dark text; the selected one is checked. */
    class VoucherListAdapter : BaseAdapter() {
        var list = ArrayList<Gift>()
        /**
         * -1 matches no row position, so no check mark shows until a caller sets a real position.
         */
        var selectedPosition = -1

        override fun getCount(): Int = list.size

        override fun getItem(position: Int): Any = list[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // ListView may pass back a recycled row, so every field below is set again on each
            // call, including the check mark's visibility.
            val itemView = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.item_voucher_select, parent, false)
            val gift = list[position]
            val resources = parent.context.resources
            val tvTitle = itemView.findViewById(R.id.tv_voucher_select_title) as TextView
            val tvValue = itemView.findViewById(R.id.tv_voucher_select_value) as TextView
            val tvChecked = itemView.findViewById(R.id.tv_voucher_select_checked) as TextView
            tvTitle.text = gift.title
            // Both interest-raise types show an extra rate, for example annualRate 1.5 formatted
            // as "1.5" into R.string.extra_rate. Every other type shows an amount, for example
            // 12345.6 formatted as "12,345.60" (with default-locale symbols) into
            // R.string.amount_with_rmb_flag.
            tvValue.text = if (gift.type == GiftType.INTEREST_UP || gift.type == GiftType.INTEREST_UP_DEMAND)
                resources.getString(R.string.extra_rate).format(DecimalFormat("0.0").format(gift.annualRate))
            else
                resources.getString(R.string.amount_with_rmb_flag).format(DecimalFormat("#,##0.00").format(gift.amount))
            // Status 1 gets darkGray and any other status gets normalGray, for both the title and
            // the value.
            val color = resources.getColor(if (gift.status == 1) R.color.darkGray else R.color.normalGray)
            tvTitle.setTextColor(color)
            tvValue.setTextColor(color)
            tvChecked.visibility = if (position == selectedPosition) View.VISIBLE else View.INVISIBLE
            return itemView
        }
    }
}
