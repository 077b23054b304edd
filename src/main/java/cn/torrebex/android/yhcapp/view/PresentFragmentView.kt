/*
 * Shows a list of gifts in a pull-to-refresh, load-more list with a title bar, an empty-state view
 * and a network-error image. created() looks up the views and gives the list its refresh style and
 * empty view, and bindEvent() hands refresh and load-more to the presenter. setData() wraps a
 * PresentRecyclerAdapter in an LRecyclerViewAdapter, installs it with a LinearLayoutManager, and
 * then appends a footer whose clicks are bound to the presenter. Each row's right-hand label is
 * styled by the gift's status and tagged with its row position.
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
import cn.torrebex.android.yhcapp.model.structures.Gift
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.CommonFooter
import org.mvpro.helper.ViewHelper
import org.mvpro.presenter.IPresenter
import org.mvpro.view.ViewImpl

class PresentFragmentView : ViewImpl() {

    var tvTitle: TextView? = null
    var ibBack: ImageButton? = null
    var lrvPresent: LRecyclerView? = null
    /**
     * Holds the wrapping adapter; it is replaced with a new instance on every setData call.
     */
    var lraPresent: LRecyclerViewAdapter? = null
    var emptyView: View? = null
    /**
     * Created by addFooter, so it stays null until setData has run with a list view present.
     */
    var footerView: CommonFooter? = null
    var footerTextView: TextView? = null
    var ivNetworkBad: ImageView? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_present
    }

    override fun created() {
        tvTitle = findViewById(R.id.tv_title) as TextView?
        ibBack = findViewById(R.id.ib_title_back) as ImageButton?
        lrvPresent = findViewById(R.id.lrv_present) as LRecyclerView?
        emptyView = findViewById(R.id.inc_present_no_data)

        // The list view is configured only if the layout contains it; all later list setup depends
        // on this view.
        if (lrvPresent != null) {
            lrvPresent!!.setRefreshProgressStyle(2)
            lrvPresent!!.setEmptyView(emptyView)
        }

        ivNetworkBad = findViewById(R.id.iv_present_network_bad) as ImageView?
    }

    override fun bindEvent() {
        // Refresh and load-more callbacks are bound once here, independently of whether data has
        // been set yet.
        ViewHelper.bindRefresh(mPresenter, lrvPresent)
        ViewHelper.bindLoadMore(mPresenter, lrvPresent)
    }

    /**
     * Requires lrvPresent to be non-null and its adapter to already be an LRecyclerViewAdapter, so
     * it must run after setData installs one. Otherwise the !! or the cast throws. Each call
     * inflates and adds another footer.
     */
    fun addFooter(context: Context) {
        footerView = CommonFooter(context, R.layout.list_footer)
        footerTextView = footerView!!.findViewById(R.id.tv_footer) as TextView
        ViewHelper.bindView(mPresenter, footerView)

        (lrvPresent!!.adapter as LRecyclerViewAdapter).addFooterView(footerView)
    }

    /**
     * Every call builds a fresh row adapter over the same list reference and adds a new footer. If
     * the list view is missing, lraPresent is still assigned but nothing is shown.
     */
    fun setData(list: ArrayList<Gift>) {
        lraPresent = LRecyclerViewAdapter(PresentRecyclerAdapter(mRootView.context, list, mPresenter))

        if (lrvPresent != null) {
            with (lrvPresent!!) {
                layoutManager = LinearLayoutManager(mRootView.context)
                adapter = lraPresent
                // Runs after adapter is assigned because addFooter reads the adapter back from the
                // list view.
                addFooter(mRootView.context)
            }
        }
    }

    /**
     * Binds one row per Gift. Statuses 0 and 1 make the right label clickable through the
     * presenter, while statuses 2 and 3 grey the row out and remove its click listener.
     */
    class PresentRecyclerAdapter(private var mContext: Context, private var mList: ArrayList<Gift>, private var mPresenter: IPresenter<Any>) : RecyclerView.Adapter<PresentRecyclerAdapter.ItemView>() {
        override fun getItemCount(): Int {
            return mList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ItemView {
            val view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_present, parent, false)
            return ItemView(view)
        }

        override fun onBindViewHolder(holder: ItemView?, position: Int) {
            if (holder != null) {
                // The title is set for every status before the status-specific styling below.
                holder.tvTitle.text = mList[position].title

                when (mList[position].status) {
                    0 -> {
                        with (holder) {
                            tvTitle.setTextColor(mContext.resources.getColor(R.color.darkGray))
                            tvRight.text = mContext.resources.getString(R.string.collect_immediately)
                            tvRight.setTextColor(mContext.resources.getColor(R.color.mainOrange))
                            ivSide.setImageResource(R.mipmap.image_present_side_orange)
                            ViewHelper.bindView(mPresenter, tvRight)
                        }
                    }
                    1 -> {
                        with (holder) {
                            tvTitle.setTextColor(mContext.resources.getColor(R.color.darkGray))
                            tvRight.text = mContext.resources.getString(R.string.see_detail)
                            tvRight.setTextColor(mContext.resources.getColor(R.color.skyBlue))
                            ivSide.setImageResource(R.mipmap.image_present_side_blue)
                            ViewHelper.bindView(mPresenter, tvRight)
                        }
                    }
                    2 -> {
                        with (holder) {
                            tvTitle.setTextColor(mContext.resources.getColor(R.color.normalGray))
                            tvRight.text = mContext.resources.getString(R.string.have_past)
                            tvRight.setTextColor(mContext.resources.getColor(R.color.normalGray))
                            ivSide.setImageResource(R.mipmap.image_present_side_gray)
                            // Clearing the listener matters because a recycled holder may
                            // previously have been bound as a clickable status 0 or 1 row.
                            tvRight.setOnClickListener(null)
                        }
                    }
                    3 -> {
                        with (holder) {
                            tvTitle.setTextColor(mContext.resources.getColor(R.color.normalGray))
                            tvRight.text = mContext.resources.getString(R.string.have_no_effect)
                            tvRight.setTextColor(mContext.resources.getColor(R.color.normalGray))
                            ivSide.setImageResource(R.mipmap.image_present_side_gray)
                            tvRight.setOnClickListener(null)
                        }
                    }
                    else -> {

                    }
                }

                // The tag is set for every status and holds the index into mList, not a position
                // in the wrapping adapter that includes the footer.
                holder.tvRight.tag = position
            }
        }

        /**
         * Looks up the three row views once per inflated row, so rebinding on scroll does not
         * search the layout again.
         */
        class ItemView : RecyclerView.ViewHolder {
            constructor(itemView: View) : super(itemView) {
                tvTitle = itemView.findViewById(R.id.tv_present_left) as TextView
                tvRight = itemView.findViewById(R.id.tv_present_right) as TextView
                ivSide = itemView.findViewById(R.id.iv_present_side) as ImageView
            }

            var tvTitle: TextView
            var tvRight: TextView
            var ivSide: ImageView
        }
    }
}
